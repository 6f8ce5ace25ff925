/*
 * Maps each listed video height to its constant for serialization; fromInt(720) returns P720, and
 * only the five heights listed have a constant.
 */
package com.quadator.connatixplayersdk.external.models

/**
 * The quality of a video source outside the player's library, by its height in pixels. Serialized as its value.
 */
enum class ExternalVideoQuality(val value: Int) {
    P240(240), P360(360), P480(480), P720(720), P1080(1080);

    companion object {
        /** Throws NoSuchElementException for a value with no constant. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
