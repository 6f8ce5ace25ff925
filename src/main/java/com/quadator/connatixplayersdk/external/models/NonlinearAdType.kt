/*
 * Pairs each nonlinear ad kind with its integer code; fromInt scans the entries for the first
 * equal code, so fromInt(1) gives BANNER.
 */
package com.quadator.connatixplayersdk.external.models

/**
 * The kind of a nonlinear (overlay) ad a line item requests. Serialized as its value.
 */
enum class NonlinearAdType(val value: Int) {
    OVERLAY(0), BANNER(1);

    companion object {
        /** Throws NoSuchElementException for a value with no constant. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
