/*
 * Pairs ROLLING with 0 and FIXED with 1; fromInt scans the entries in order and returns the first
 * constant whose code is equal.
 */
package com.quadator.connatixplayersdk.external.models

/**
 * How a line item's request and impression caps are reset. Serialized as its value.
 */
enum class ResetCapType(val value: Int) {
    ROLLING(0), FIXED(1);

    companion object {
        /** Throws NoSuchElementException for a value with no constant. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
