/*
 * Gives, for each segment name, the field names in write order; an encoder pairs each name with
 * its width in BitLength and its encoder in FieldEncoderMap. Version one has only a core segment,
 * while version two adds the publisher TC, vendors-allowed and vendors-disclosed segments.
 * Reordering a list shifts every later bit, so strings written earlier would no longer read back.
 */
package com.belrafen.choicemobile.core.model.encoder.sequence

import com.belrafen.choicemobile.core.model.Fields
import com.belrafen.choicemobile.core.model.Segment

/** The fields of each segment, in the order they are written, for TC string versions 1 and 2 */
object FieldSequence {

    val one: Map<String, Array<String>> = mapOf(
        Segment.CORE.value to fields(
            Fields.VERSION, Fields.CREATED, Fields.LASTUPDATED, Fields.CMPID, Fields.CMPVERSION,
            Fields.CONSENTSCREEN, Fields.CONSENTLANGUAGE, Fields.VENDORLISTVERSION, Fields.PURPOSECONSENTS,
            Fields.VENDORCONSENTS
        )
    )

    /**
     * The core segment holds the vendor vectors and the publisher restrictions, whose lengths come
     * from their content, so every field after them can only be found by measuring them.
     */
    val two: Map<String, Array<String>> = mapOf(
        Segment.CORE.value to fields(
            Fields.VERSION, Fields.CREATED, Fields.LASTUPDATED, Fields.CMPID, Fields.CMPVERSION,
            Fields.CONSENTSCREEN, Fields.CONSENTLANGUAGE, Fields.VENDORLISTVERSION, Fields.POLICYVERSION,
            Fields.ISSERVICESPECIFIC, Fields.USENONSTANDARDSTACKS, Fields.SPECIALFEATUREOPTIONS,
            Fields.PURPOSECONSENTS, Fields.PURPOSELEGITIMATEINTERESTS, Fields.PURPOSEONETREATMENT,
            Fields.PUBLISHERCOUNTRYCODE, Fields.VENDORCONSENTS, Fields.VENDORLEGITIMATEINTERESTS,
            Fields.PUBLISHERRESTRICTIONS
        ),
        Segment.PUBLISHER_TC.value to fields(
            Fields.PUBLISHERCONSENTS, Fields.PUBLISHERLEGITIMATEINTERESTS, Fields.NUMCUSTOMPURPOSES,
            Fields.PUBLISHERCUSTOMCONSENTS, Fields.PUBLISHERCUSTOMLEGITIMATEINTERESTS
        ),
        Segment.VENDORS_ALLOWED.value to fields(Fields.VENDORSALLOWED),
        Segment.VENDORS_DISCLOSED.value to fields(Fields.VENDORSDISCLOSED)
    )

    /**
     * Turns enum entries into the string names that the other tables are keyed by.
     */
    private fun fields(vararg fields: Fields) = fields.map { it.value }.toTypedArray()
}
