/*
 * Names each field's encoder as a plain string, so a caller has to dispatch on that name. A name
 * that matches no encoder object yields no encoder. The fixed-width encoders take their width from
 * BitLength; for example, consentLanguage goes to LangEncoder with 12 bits. VendorVectorEncoder
 * and PurposeRestrictionVectorEncoder take no width and measure the field from its own bits.
 */
package com.belrafen.choicemobile.core.model.encoder.field

import com.belrafen.choicemobile.core.model.Fields

/** The encoder that writes and reads each field, by name */
object FieldEncoderMap {

    /**
     * Every Fields value is listed here, so get returns null only for names outside that enum.
     */
    private val encoders: Map<String, String> = mapOf(
        Fields.VERSION.value to "IntEncoder",
        Fields.CREATED.value to "DateEncoder",
        Fields.LASTUPDATED.value to "DateEncoder",
        Fields.CMPID.value to "IntEncoder",
        Fields.CMPVERSION.value to "IntEncoder",
        Fields.CONSENTSCREEN.value to "IntEncoder",
        Fields.CONSENTLANGUAGE.value to "LangEncoder",
        Fields.VENDORLISTVERSION.value to "IntEncoder",
        Fields.POLICYVERSION.value to "IntEncoder",
        Fields.ISSERVICESPECIFIC.value to "BooleanEncoder",
        Fields.USENONSTANDARDSTACKS.value to "BooleanEncoder",
        Fields.SPECIALFEATUREOPTIONS.value to "FixedVectorEncoder",
        Fields.PURPOSECONSENTS.value to "FixedVectorEncoder",
        Fields.PURPOSELEGITIMATEINTERESTS.value to "FixedVectorEncoder",
        Fields.PURPOSEONETREATMENT.value to "BooleanEncoder",
        Fields.PUBLISHERCOUNTRYCODE.value to "LangEncoder",
        Fields.VENDORCONSENTS.value to "VendorVectorEncoder",
        Fields.VENDORLEGITIMATEINTERESTS.value to "VendorVectorEncoder",
        Fields.PUBLISHERRESTRICTIONS.value to "PurposeRestrictionVectorEncoder",
        Fields.PUBLISHERCONSENTS.value to "FixedVectorEncoder",
        Fields.PUBLISHERLEGITIMATEINTERESTS.value to "FixedVectorEncoder",
        Fields.NUMCUSTOMPURPOSES.value to "IntEncoder",
        Fields.PUBLISHERCUSTOMCONSENTS.value to "FixedVectorEncoder",
        Fields.PUBLISHERCUSTOMLEGITIMATEINTERESTS.value to "FixedVectorEncoder",
        Fields.VENDORSALLOWED.value to "VendorVectorEncoder",
        Fields.VENDORSDISCLOSED.value to "VendorVectorEncoder"
    )

    operator fun get(key: String): String? = encoders[key]
}
