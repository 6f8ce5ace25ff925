/*
 * Codes 0 to 2 map to DEFAULT, SKIPPABLE and NOT_SKIPPABLE in turn; fromInt returns the first
 * matching entry, so fromInt(2) gives NOT_SKIPPABLE.
 */
package com.quadator.connatixplayersdk.external.models

/**
 * Whether the viewer may skip a line item's ads. Serialized as its value.
 */
enum class SkipMode(val value: Int) {
    DEFAULT(0), SKIPPABLE(1), NOT_SKIPPABLE(2);

    companion object {
        /** Throws NoSuchElementException for a value with no constant. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
