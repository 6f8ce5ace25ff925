/*
 * Maps ad slots to the strings they serialize as; fromInt takes the string form, so "midroll"
 * returns MID_ROLL and the match is case-sensitive.
 */
package com.quadator.connatixplayersdk.external.models

/**
 * An ad slot that a line item is not played in. Serialized as its value.
 */
enum class ExcludedSlots(val value: String) {
    PRE_ROLL("preroll"), MID_ROLL("midroll"), POST_ROLL("postroll");

    companion object {
        /** Throws NoSuchElementException for a value with no constant. */
        fun fromInt(value: String) = entries.first { it.value == value }
    }
}
