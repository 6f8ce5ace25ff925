/*
 * decode returns true only for exactly "1".
 */
package com.belrafen.choicemobile.core.model.encoder.field

/** One bit */
object BooleanEncoder {

    fun encode(value: Boolean): String = if (value) "1" else "0"

    fun decode(value: String): Boolean = value == "1"
}
