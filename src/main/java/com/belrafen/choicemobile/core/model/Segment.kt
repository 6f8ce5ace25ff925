/*
 * The value strings key FieldSequence's maps, and SegmentIDs pairs each entry with a number.
 */
package com.belrafen.choicemobile.core.model

/** The segments of a TC string, named as the field sequences key them */
enum class Segment(val value: String) {
    CORE("core"),
    VENDORS_DISCLOSED("vendorsDisclosed"),
    VENDORS_ALLOWED("vendorsAllowed"),
    PUBLISHER_TC("publisherTC")
}
