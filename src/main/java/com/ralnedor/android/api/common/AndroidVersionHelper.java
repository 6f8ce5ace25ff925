/*
 * Caches API-level checks against the running device once, at class load, as static flags.
 */
package com.ralnedor.android.api.common;

public class AndroidVersionHelper {

    public static final boolean isJBOrLater = isVersionOrAbove(android.os.Build.VERSION_CODES.JELLY_BEAN);
    /**
     * Exact match: true only on API 16 itself, unlike isJBOrLater, which also covers 17 and up.
     */
    public static final boolean isJB = android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean isKitKatOrLater = isVersionOrAbove(android.os.Build.VERSION_CODES.KITKAT);

    private static boolean isVersionOrAbove(int version) {
        return android.os.Build.VERSION.SDK_INT >= version;
    }

    // unused
    private static boolean isVersionOrBelow(int version) {
        return android.os.Build.VERSION.SDK_INT <= version;
    }
}
