/*
 * Counts whole days; toDays truncates, so 47 hours gives 1 and negative spans round toward zero.
 */
package com.belrafen.choicemobile.core.util

import java.util.concurrent.TimeUnit

object DateUtil {

    /** Whole days from one time to another, both in milliseconds */
    fun getDaysDifference(from: Long, to: Long): Int = TimeUnit.MILLISECONDS.toDays(to - from).toInt()
}
