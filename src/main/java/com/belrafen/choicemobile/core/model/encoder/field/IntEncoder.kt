/*
 * IntEncoder narrows to Int around LongEncoder, which DateEncoder also uses for its 36-bit fields.
 */
package com.belrafen.choicemobile.core.model.encoder.field

import com.belrafen.choicemobile.core.model.encoder.EncodingError

/** A non-negative number in a fixed number of bits */
object IntEncoder {

    fun encode(value: Int, numBits: Int): String = LongEncoder.encode(value.toLong(), numBits)

    fun decode(value: String, numBits: Int): Int = LongEncoder.decode(value, numBits).toInt()
}

internal object LongEncoder {

    fun encode(value: Long, numBits: Int): String {
        val bits = java.lang.Long.toBinaryString(value)
        // Negative values, and values wider than numBits, are rejected; for example, 64 needs
        // seven bits, so it throws for a 6-bit field.
        if (value < 0 || bits.length > numBits) {
            throw EncodingError("$value does not fit in $numBits bits")
        }
        return bits.padStart(numBits, '0')
    }

    fun decode(value: String, numBits: Int): Long {
        // Decoding requires exactly numBits characters, so callers must cut the field out first.
        if (value.length != numBits) {
            throw EncodingError("$value is not $numBits bits long")
        }
        return value.toLong(2)
    }
}
