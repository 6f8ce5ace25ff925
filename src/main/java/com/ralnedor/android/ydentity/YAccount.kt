/*
 * Holds the stored sign-in state: the three OAuth token strings plus profile fields taken from a
 * parsed IdToken, serialized to and from a flat JSON string. toString and fromString use the same
 * ten keys, and copy runs the account through one and then the other.
 */
package com.ralnedor.android.ydentity

import org.json.JSONObject

/**
 * This is a custom account, stored through Preferences.
 */
class YAccount {

    companion object {

        /**
         * Read an YAccount from a string.
         */
        @JvmStatic
        fun fromString(string: String): YAccount {
            val account = YAccount()
            // optString returns an empty string for a missing key, so fields absent from the
            // stored JSON come back as empty strings, never null.
            val `object` = JSONObject(string)
            account.idToken = `object`.optString("idToken")
            account.refreshToken = `object`.optString("refreshToken")
            account.accessToken = `object`.optString("accessToken")
            account.guid = `object`.optString("guid")
            account.firstName = `object`.optString("firstName")
            account.lastName = `object`.optString("lastName")
            account.displayName = `object`.optString("displayName")
            account.email = `object`.optString("email")
            account.imageUri = `object`.optString("imageUri")
            account.roles = `object`.optString("roles")
            return account
        }
    }

    /**
     * Because these are lateinit, toString throws until all three tokens have been set by the
     * four-argument constructor or by fromString.
     */
    lateinit var idToken : String

    lateinit var refreshToken : String

    lateinit var accessToken : String

    var roles: String? = null

    constructor()

    /**
     * roles is not taken from the token, so it stays null here.
     */
    constructor(id: IdToken, _idToken: String, _refreshToken: String, _accessToken: String) : this() {
        idToken = _idToken
        refreshToken = _refreshToken
        accessToken = _accessToken
        guid = id.subscriber
        firstName = id.givenName
        lastName = id.familyName
        displayName = id.nickname
        email = id.email
        imageUri = id.imageUri
    }

    var guid: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var displayName: String? = null
    var email: String? = null
    /** 192x192 */
    var imageUri: String? = null

    override fun toString(): String {
        val `object` = JSONObject()
        `object`.put("idToken", idToken)
        `object`.put("refreshToken", refreshToken)
        `object`.put("accessToken", accessToken)
        // JSONObject.put with a null value removes the key, so null fields are left out. After
        // copy, those fields read back as empty strings.
        `object`.put("guid", guid)
        `object`.put("firstName", firstName)
        `object`.put("lastName", lastName)
        `object`.put("displayName", displayName)
        `object`.put("email", email)
        `object`.put("imageUri", imageUri)
        `object`.put("roles", roles)
        return `object`.toString()
    }

    fun copy () : YAccount {
        return fromString (toString())
    }
}
