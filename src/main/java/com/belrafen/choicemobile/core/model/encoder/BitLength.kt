/*
 * One table of widths, looked up by the name strings that Fields and BitLengthProperties carry, so
 * all three get overloads reach the same map. A null result means the part has no fixed width, and
 * its encoder has to measure it.
 */
package com.belrafen.choicemobile.core.model.encoder

import com.belrafen.choicemobile.core.model.Fields

/**
 * The bit length of each fixed-width field of a TC string. Vendor vectors and publisher restrictions have none:
 * their length follows from their own content.
 */
object BitLength {

    /**
     * The widths bound the values. 6 bits hold 0..63 (version, policy version, purpose ids), 12
     * bits hold up to 4095 (CMP id, vendor list version, entry and restriction counts), and 16
     * bits hold vendor ids up to 65535. The timestamps take 36 bits of deciseconds, and the 12
     * bits of a language or country code split into two 6-bit letters.
     */
    private val lengths: Map<String, Int> = mapOf(
        BitLengthProperties.SEGMENT_TYPE.value to 3,
        BitLengthProperties.MAX_ID.value to 16,
        BitLengthProperties.ENCODING_TYPE.value to 1,
        BitLengthProperties.NUM_ENTRIES.value to 12,
        BitLengthProperties.IS_RANGE.value to 1,
        BitLengthProperties.VENDOR_ID.value to 16,
        BitLengthProperties.NUM_RESTRICTIONS.value to 12,
        BitLengthProperties.PURPOSE_ID.value to 6,
        BitLengthProperties.RESTRICTION_TYPE.value to 2,
        Fields.VERSION.value to 6,
        Fields.CREATED.value to 36,
        Fields.LASTUPDATED.value to 36,
        Fields.CMPID.value to 12,
        Fields.CMPVERSION.value to 12,
        Fields.CONSENTSCREEN.value to 6,
        Fields.CONSENTLANGUAGE.value to 12,
        Fields.VENDORLISTVERSION.value to 12,
        Fields.POLICYVERSION.value to 6,
        Fields.ISSERVICESPECIFIC.value to 1,
        Fields.USENONSTANDARDSTACKS.value to 1,
        Fields.SPECIALFEATUREOPTIONS.value to 12,
        Fields.PURPOSECONSENTS.value to 24,
        Fields.PURPOSELEGITIMATEINTERESTS.value to 24,
        Fields.PURPOSEONETREATMENT.value to 1,
        Fields.PUBLISHERCOUNTRYCODE.value to 12,
        Fields.PUBLISHERCONSENTS.value to 24,
        Fields.PUBLISHERLEGITIMATEINTERESTS.value to 24,
        Fields.NUMCUSTOMPURPOSES.value to 6
    )

    /**
     * Keys absent from the table, such as the vendor vectors, publisher restrictions and publisher
     * custom vectors, give null.
     */
    operator fun get(key: String): Int? = lengths[key]

    operator fun get(field: Fields): Int? = lengths[field.value]

    operator fun get(property: BitLengthProperties): Int? = lengths[property.value]
}
