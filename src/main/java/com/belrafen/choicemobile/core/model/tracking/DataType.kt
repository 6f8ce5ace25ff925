/*
 * Pairs each kind of consent item with the string that starts a tracked element id, as in
 * LegalDetailDialog's "purpose-id:3".
 */
package com.belrafen.choicemobile.core.model.tracking

/** The kind of item a consent is given to, as the tracking events name it */
enum class DataType(val value: String) {
    STACKS("stack"),
    PURPOSES("purpose"),
    SPECIAL_FEATURES("specialFeature"),
    SPECIAL_PURPOSES("specialPurpose"),
    VENDORS("vendor"),
    LEGITIMATE_PURPOSES("legitimatePurpose"),
    LEGITIMATE_VENDORS("legitimateVendor"),
    GOOGLE("googlePartner"),
    NON_IAB("nonIabVendor")
}
