/*
 * Maps logo corners to their serialized integers, numbered clockwise from no particular order:
 * fromInt(2) returns BOTTOM_LEFT and fromInt(3) BOTTOM_RIGHT.
 */
package com.quadator.connatixplayersdk.external.models

/**
 * The corner of the player that shows the publisher's logo. Serialized as its value.
 */
enum class LogoPosition(val value: Int) {
    TOP_LEFT(0), TOP_RIGHT(1), BOTTOM_LEFT(2), BOTTOM_RIGHT(3);

    companion object {
        /** Throws NoSuchElementException for a value with no constant. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
