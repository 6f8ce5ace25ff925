/*
 * These names share BitLength's key space with Fields, so a new name must not equal any Fields
 * value.
 */
package com.belrafen.choicemobile.core.model.encoder

/** Parts of a TC string that are no model field but have a fixed bit length */
enum class BitLengthProperties(val value: String) {
    SEGMENT_TYPE("segmentType"),
    MAX_ID("maxId"),
    ENCODING_TYPE("encodingType"),
    NUM_ENTRIES("numEntries"),
    IS_RANGE("isRange"),
    VENDOR_ID("vendorId"),
    NUM_RESTRICTIONS("numRestrictions"),
    PURPOSE_ID("purposeId"),
    RESTRICTION_TYPE("restrictionType")
}
