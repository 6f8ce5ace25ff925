/*
 * Each letter becomes its offset from 'A' in numBits/2 bits, so "en" in 12 bits is E=4 and N=13,
 * giving "000100001101".
 */
package com.belrafen.choicemobile.core.model.encoder.field

import com.belrafen.choicemobile.core.model.encoder.EncodingError

/** A two-letter language or country code, each letter A-Z as its offset from 'A' in half the bits */
object LangEncoder {

    fun encode(value: String, numBits: Int): String {
        val code = value.uppercase()
        // The input is upper-cased first. Anything but two letters A-Z, or an odd width, throws
        // EncodingError.
        if (code.length != 2 || code.any { it !in 'A'..'Z' } || numBits % 2 != 0) {
            throw EncodingError("Invalid language code: $value")
        }
        return code.map { IntEncoder.encode(it - 'A', numBits / 2) }.joinToString("")
    }

    fun decode(value: String, numBits: Int): String {
        if (value.length != numBits || numBits % 2 != 0) {
            throw EncodingError("Invalid language bits: $value")
        }
        val half = numBits / 2
        // Splits the bits into two equal halves and adds each half's number to 'A'.
        return value.chunked(half).map { 'A' + IntEncoder.decode(it, half) }.joinToString("")
    }
}
