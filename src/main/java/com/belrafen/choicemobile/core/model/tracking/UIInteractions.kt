/*
 * Lists the identifiers of consent-screen interactions reported to tracking. LegalDetailDialog
 * sends EXPAND_ELEMENT and COLLAPSE_ELEMENT with an element such as "vendor-id:12".
 */
package com.belrafen.choicemobile.core.model.tracking

/** The identifiers of the tracked interactions with the consent screens */
enum class UIInteractions(val value: String) {
    START_ON_PAGE("startOnPage"),
    GO_TO_PAGE("goToPage"),
    EXPAND_ELEMENT("expandElement"),
    COLLAPSE_ELEMENT("collapseElement"),
    ACCEPT_ALL("acceptAll"),
    REJECT_ALL("rejectAll"),
    SAVE_AND_EXIT("saveAndExit"),
    PARTIAL_CONSENT("partialConsent"),
    OBJECT_ALL("objectAll"),
    REMOVE_OBJECTIONS("removeObjections"),
    STACK("stack"),
    PURPOSE("purpose"),
    SPECIAL_FEATURE("specialFeature"),
    SPECIAL_PURPOSE("specialPurpose"),
    VENDOR("vendor"),
    LEGITIMATE_PURPOSE("legitimatePurpose"),
    LEGITIMATE_VENDOR("legitimateVendor"),
    GOOGLE_PARTNER("googlePartner"),
    NON_IAB_VENDOR("nonIabVendor");

    /**
     * Returns value, so string templates print "acceptAll" rather than "ACCEPT_ALL".
     */
    override fun toString() = value
}
