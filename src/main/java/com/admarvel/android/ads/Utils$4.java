/*
 * Builds a table, once when the class is initialized, that maps each AdMarvelUtils.ErrorReason
 * constant's ordinal to a fixed number from 1 to 17. Other code can then turn an error reason into
 * a compact case number by indexing the array with its ordinal.
 */
package com.admarvel.android.ads;

final class Utils$4 {
    /**
     * Indexed by ErrorReason.ordinal(). Entries that are not assigned below keep the default value
     * 0.
     */
    static final int[] errorReasonIndexMap;

    static {
        // The array is sized from values() at run time, so every ordinal of the loaded enum is a
        // valid index, including any constant that is not listed here.
        errorReasonIndexMap = new int[AdMarvelUtils.ErrorReason.values().length];
        // Each assignment sits in its own try block. If a named constant is missing from the enum
        // at run time, the NoSuchFieldError skips only that entry, and the remaining entries are
        // still filled in.
        try {
            // Example: SITE_ID_OR_PARTNER_ID_NOT_PRESENT maps to 1. The numbers follow the order
            // of these assignments, which need not match the enum's declaration order.
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.SITE_ID_OR_PARTNER_ID_NOT_PRESENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.SITE_ID_AND_PARTNER_ID_DO_NOT_MATCH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.BOT_USER_AGENT_FOUND.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.NO_BANNER_FOUND.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.NO_AD_FOUND.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.NO_USER_AGENT_FOUND.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.SITE_ID_NOT_PRESENT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.PARTNER_ID_NOT_PRESENT.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.NO_NETWORK_CONNECTIVITY.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.NETWORK_CONNECTIVITY_DISRUPTED.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.AD_REQUEST_XML_PARSING_EXCEPTION.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.AD_REQUEST_IN_PROCESS_EXCEPTION.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.AD_UNIT_NOT_ABLE_TO_RENDER.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.AD_REQUEST_MISSING_XML_ELEMENTS.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.AD_REQUEST_SDK_TYPE_UNSUPPORTED.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.AD_UNIT_NOT_ABLE_TO_LOAD.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            // This is the last assignment, so any lookup in the table yields a value between 0 and
            // 17.
            errorReasonIndexMap[AdMarvelUtils.ErrorReason.AD_UNIT_IN_DISPLAY_STATE.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {}
    }
}
