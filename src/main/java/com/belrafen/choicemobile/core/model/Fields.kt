/*
 * Each value string is the key that BitLength, FieldEncoderMap and FieldSequence all use. Renaming
 * one changes the lookup in all three at once, and a name missing from one of those tables gives
 * null there. The enum holds names only; the order in which fields are written comes from
 * FieldSequence, not from the order of entries here.
 */
package com.belrafen.choicemobile.core.model

/** The fields of a TC string, by the names the field sequences, bit lengths and encoder map use */
enum class Fields(val value: String) {
    VERSION("version"),
    CREATED("created"),
    LASTUPDATED("lastUpdated"),
    CMPID("cmpId"),
    CMPVERSION("cmpVersion"),
    CONSENTSCREEN("consentScreen"),
    CONSENTLANGUAGE("consentLanguage"),
    VENDORLISTVERSION("vendorListVersion"),
    POLICYVERSION("policyVersion"),
    ISSERVICESPECIFIC("isServiceSpecific"),
    USENONSTANDARDSTACKS("useNonStandardStacks"),
    SPECIALFEATUREOPTIONS("specialFeatureOptions"),
    PURPOSECONSENTS("purposeConsents"),
    PURPOSELEGITIMATEINTERESTS("purposeLegitimateInterests"),
    PURPOSEONETREATMENT("purposeOneTreatment"),
    PUBLISHERCOUNTRYCODE("publisherCountryCode"),
    VENDORCONSENTS("vendorConsents"),
    VENDORLEGITIMATEINTERESTS("vendorLegitimateInterests"),
    PUBLISHERRESTRICTIONS("publisherRestrictions"),
    PUBLISHERCONSENTS("publisherConsents"),
    PUBLISHERLEGITIMATEINTERESTS("publisherLegitimateInterests"),
    NUMCUSTOMPURPOSES("numCustomPurposes"),
    PUBLISHERCUSTOMCONSENTS("publisherCustomConsents"),
    PUBLISHERCUSTOMLEGITIMATEINTERESTS("publisherCustomLegitimateInterests"),
    VENDORSALLOWED("vendorsAllowed"),
    VENDORSDISCLOSED("vendorsDisclosed")
}
