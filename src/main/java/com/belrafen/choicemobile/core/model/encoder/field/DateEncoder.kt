/*
 * Integer division drops anything below a decisecond: 1299 ms encodes as 12 and decodes as 1200.
 */
package com.belrafen.choicemobile.core.model.encoder.field

/** A time in milliseconds, stored in deciseconds */
object DateEncoder {

    fun encode(value: Long, numBits: Int): String = LongEncoder.encode(value / 100, numBits)

    fun decode(value: String, numBits: Int): Long = LongEncoder.decode(value, numBits) * 100
}
