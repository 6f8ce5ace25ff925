/*
 * Maps ad slot targeting constants to the integers they serialize as; fromInt(1) returns MID_ROLL,
 * the first entry with that value.
 */
package com.quadator.connatixplayersdk.external.models

/**
 * Which ad slots an ad pod's positions count. Serialized as its value.
 */
enum class AdSlotTargetingType(val value: Int) {
    ALL(0), MID_ROLL(1);

    companion object {
        /** Throws NoSuchElementException for a value with no constant. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
