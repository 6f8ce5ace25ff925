/*
 * Codes run from 1 for HIGH to 3 for LOW, and there is no constant for 0; fromInt scans the
 * entries, so fromInt(2) gives MEDIUM.
 */
package com.quadator.connatixplayersdk.external.models

/**
 * The priority of an ad line item against the others. Serialized as its value.
 */
enum class Priority(val value: Int) {
    HIGH(1), MEDIUM(2), LOW(3);

    companion object {
        /** Throws NoSuchElementException for a value with no constant. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
