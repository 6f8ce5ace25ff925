/*
 * Pairs INCLUDE with 0 and EXCLUDE with 1; fromInt scans the entries in order and returns the
 * match, so fromInt(1) is EXCLUDE.
 */
package com.quadator.connatixplayersdk.external.models

/**
 * Whether an ad pod targets the slots it names or all the others. Serialized as its value.
 */
enum class TargetingType(val value: Int) {
    INCLUDE(0), EXCLUDE(1);

    companion object {
        /** Throws NoSuchElementException for a value with no constant. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
