/*
 * Packs the encoders' bit strings into bytes and back, eight characters per byte, with the first
 * character as the highest bit.
 */
package com.belrafen.choicemobile.core.model.encoder

import android.util.Base64

/** Turns a bit field ("0101…", whole bytes) into URL-safe base64 without padding, and back */
object Base64Url {

    private const val FLAGS = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP

    fun encode(bitField: String): String {
        // Callers must pad to whole bytes first: 12 bits throw, while "01000001" becomes the
        // single byte 65.
        if (bitField.length % 8 != 0 || bitField.any { it != '0' && it != '1' }) {
            throw EncodingError("Invalid bit field: $bitField")
        }
        val bytes = ByteArray(bitField.length / 8) { bitField.substring(it * 8, it * 8 + 8).toInt(2).toByte() }
        return Base64.encodeToString(bytes, FLAGS)
    }

    fun decode(encodedString: String): String {
        // Malformed input is reported as EncodingError, like the other failures here.
        val bytes = try {
            Base64.decode(encodedString, FLAGS)
        } catch (e: IllegalArgumentException) {
            throw EncodingError("Invalid base64: $encodedString")
        }
        // The mask turns signed bytes into 0..255, so byte -1 gives eight ones rather than 32. The
        // result is always whole bytes, so padding bits added before encoding come back as
        // trailing zeros.
        return bytes.joinToString("") { Integer.toBinaryString(it.toInt() and 0xff).padStart(8, '0') }
    }
}
