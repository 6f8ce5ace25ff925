/*
 * Parses the claims segment of a JWT into user properties and generates random nonces for
 * authorization requests. fromJwt creates an empty instance and runs read, which decodes the
 * middle segment with getClaimPayloadAsJsonFromJwt and copies selected claims into the properties.
 * Any parsing failure is caught, so callers only ever see a filled instance or null. The setters
 * are private, so only read fills an instance.
 */
package com.ralnedor.android.ydentity

import android.util.Base64
import org.json.JSONObject
import java.security.SecureRandom
import java.util.Random

/**
 * This is a wrapper for a OIDC Identity Token Provider assertion (JWT) and the data it carries.
 */
class IdToken {

    companion object {

        /**
         * This is a regex, not a literal: split on an unescaped dot would treat every character as
         * a separator.
         */
        private const val ID_TOKEN_DELIMITER = "\\."

        /**
         * Standard claim names.
         */
        private const val SUBJECT = "sub"
        private const val NONCE = "nonce"
        private const val NICKNAME = "nickname"
        private const val NAME = "name"
        private const val GIVEN_NAME = "given_name"
        private const val FAMILY_NAME = "family_name"
        private const val EMAIL = "email"
        private const val PROFILE_IMAGES = "profile_images"
        private const val IMAGE192 = "image192"

        const val BF_ID = "https://huffpost.com/bf_id"

        private const val UPPER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        private const val LOWER_CASE = "abcdefghijklmnopqrstuvwxyz"
        private const val DIGITS = "0123456789"
        private val DICTIONARY = UPPER_CASE + LOWER_CASE + DIGITS
        private const val SIZE = 32

        private val RANDOM: Random = SecureRandom()
        private val SYMBOLS = DICTIONARY.toCharArray ()

        /**
         * Read an ID token to instance.
         *
         * @param pJwt A JWT to parse
         * @return the parsed token, or null if the JWT could not be read
         */
        @JvmStatic
        fun fromJwt(pJwt : String) : IdToken? {
            // Any exception from decoding or JSON parsing, such as a two-segment string or a
            // payload that is not JSON, is caught here and becomes a null return.
            try {
                val id = IdToken()
                id.read (pJwt)
                return id
            } catch (e : Exception) {
            }
            return null
        }

        /**
         * Generate a random nonce value.
         */
        fun generateNonce () : String {
            // Each of the 32 positions independently picks one of the 62 letters and digits, using
            // an index from 0 to 61 drawn from SecureRandom.
            return CharArray (SIZE) { SYMBOLS [RANDOM.nextInt (SYMBOLS.size) ] }.concatToString ()
        }
    }

    /**
     * The decoded claims of the underlying JWT.
     */
    private var mJsonObject : JSONObject? = null

    var subscriber : String? = null
        private set

    /**
     * The nonce claim.
     */
    var nonce : String? = null
        private set

    var nickname : String? = null
        private set

    var name : String? = null
        private set

    var givenName : String? = null
        private set

    var familyName : String? = null
        private set

    var email : String? = null
        private set

    /** 192x192 */
    var imageUri: String? = null
        private set

    /**
     * Read JWT data and populate class fields.
     *
     * @param pJwt A JWT to parse
     */
    private fun read (pJwt: String) {
        val body: JSONObject  = getClaimPayloadAsJsonFromJwt (pJwt)
        mJsonObject = body

        // subscriber is read from the BF_ID claim. optString gives an empty string for a missing
        // claim, so after a successful read these properties are empty strings rather than null.
        subscriber = body.optString (BF_ID)
        nonce = body.optString (NONCE)
        nickname = body.optString (NICKNAME)
        name = body.optString (NAME)
        givenName = body.optString (GIVEN_NAME)
        familyName = body.optString (FAMILY_NAME)
        email = body.optString (EMAIL)

        // imageUri stays null when profile_images is absent or is not an object. Only its image192
        // entry is used.
        body.optJSONObject (PROFILE_IMAGES)?.let { it1 ->
            imageUri = it1.optString (IMAGE192)
        }
    }

    /**
     * Decode the claims payload of a JWT.
     *
     * @return JWT claims as a JSON object
     *
     * @throws IllegalArgumentException if message is empty,
     *      or not a properly formatted JWT string
     * @throws org.json.JSONException if the payload is not valid JSON
     */
    private fun getClaimPayloadAsJsonFromJwt (pJwt: String) : JSONObject {
        require (pJwt.isNotEmpty ()) { "Empty argument" }

        // For example, "h.p.s" gives three chunks and passes, while "h.p" gives two and fails the
        // check. Only the payload chunk is decoded; the header and signature are never read.
        val chunks = pJwt.split (Regex (ID_TOKEN_DELIMITER)).toTypedArray ()
        require (chunks.size == 3) { "Invalid data format, not a JWT header.payload.signature string" }

        // JWT segments use the URL-safe Base64 alphabet, so URL_SAFE is needed to decode '-' and
        // '_'.
        val decoded: ByteArray = Base64.decode (chunks[1], Base64.URL_SAFE)

        val s = String (decoded, Charsets.UTF_8)

        return JSONObject (s)
    }
}
