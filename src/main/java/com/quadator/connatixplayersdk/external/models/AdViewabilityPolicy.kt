/*
 * Maps the pause policy constants to their serialized integers; fromInt(0) returns NEVER by
 * scanning the entries in order.
 */
package com.quadator.connatixplayersdk.external.models

/**
 * Whether an ad pauses while the player is out of view. Serialized as its value.
 */
enum class AdViewabilityPolicy(val value: Int) {
    NEVER(0), ALWAYS(1);

    companion object {
        /** Throws NoSuchElementException for a value with no constant. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
