/*
 * Maps each setting to its stored preference name; the value, not the constant's name, is what is
 * written to disk.
 */
package com.belrafen.choicemobile.data.storage

/** The preference keys the CMP writes: the IAB's (IABTCF_, IABUSPrivacy_) and its own */
enum class SharedStorageKeys(val value: String) {
    /**
     * Other SDKs in the app read the IABTCF_ and IABUSPrivacy_ names by exactly these strings, as
     * the IAB's in-app standard defines, so they must not change.
     */
    CMP_SDK_ID("IABTCF_CmpSdkID"),
    CMP_SDK_VERSION("IABTCF_CmpSdkVersion"),
    POLICY_VERSION("IABTCF_PolicyVersion"),
    GDPR_APPLIES("IABTCF_gdprApplies"),
    PUBLISHER_CC("IABTCF_PublisherCC"),
    PURPOSE_ONE_TREATMENT("IABTCF_PurposeOneTreatment"),
    USE_NON_STANDARD_STACKS("IABTCF_UseNonStandardStacks"),
    TC_STRING("IABTCF_TCString"),
    VENDOR_CONSENTS("IABTCF_VendorConsents"),
    VENDOR_LEGITIMATE_INTERESTS("IABTCF_VendorLegitimateInterests"),
    PURPOSE_CONSENTS("IABTCF_PurposeConsents"),
    PURPOSE_LEGITIMATE_INTERESTS("IABTCF_PurposeLegitimateInterests"),
    SPECIAL_FEATURES_OPT_INS("IABTCF_SpecialFeaturesOptIns"),
    ADDTL_CONSENT("IABTCF_AddtlConsent"),
    PRIVACY_STRING("IABUSPrivacy_String"),
    /**
     * The Choice_ keys belong to this CMP; renaming one strands whatever earlier runs saved under
     * it.
     */
    VENDOR_LIST_VERSION("Choice_VendorListVersion"),
    VENDOR_LIST_LAST_UPDATED("Choice_VendorListLastUpdated"),
    TCF_POLICY_VERSION("Choice_TcfPolicyVersion"),
    NON_IAB_VENDOR_CONSENT_HASH("Choice_NonIabVendorConsentHash"),
    PORTAL_CONFIG_HASH("Choice_PortalConfigHash"),
    OPTION_HASH("Choice_OptionHash"),
    PORTAL_NON_HASH("Choice_PortalNonHash"),
    PORTAL_CONFIG("Choice_PortalConfig"),
    PORTAL_CHOICE_LANG("Choice_Lang"),
    TRANSLATIONS_TEXT("Choice_TranslationsText"),
    GOOGLE_ENABLED("Choice_GoogleEnabled")
}
