/*
 * Wraps the default SharedPreferences with typed getters and setters keyed by SharedStorageKeys.
 * Each setter applies its own edit, so no two keys are written as one transaction.
 */
package com.belrafen.choicemobile.data.storage

import android.content.Context
import androidx.preference.PreferenceManager
import com.belrafen.choicemobile.core.model.portalconfig.PrivacyAcceptance

/** The app's default preferences, where the IAB has vendors read the consent strings */
class SharedStorage(context: Context) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A missing key reads as "", so absent and empty values look the same.
     */
    fun getStringPreference(key: SharedStorageKeys): String = preferences.getString(key.value, null) ?: ""

    /**
     * apply() updates memory at once and writes to disk later, so a read right after sees the new
     * value.
     */
    fun setStringPreference(key: SharedStorageKeys, value: String) = preferences.edit().putString(key.value, value).apply()

    /**
     * Missing ints, like missing longs, read as 0.
     */
    fun getIntPreference(key: SharedStorageKeys): Int = preferences.getInt(key.value, 0)

    fun setIntPreference(key: SharedStorageKeys, value: Int) = preferences.edit().putInt(key.value, value).apply()

    fun getLongPreference(key: SharedStorageKeys): Long = preferences.getLong(key.value, 0)

    fun setLongPreference(key: SharedStorageKeys, value: Long) = preferences.edit().putLong(key.value, value).apply()

    fun setBooleanPreference(key: SharedStorageKeys, value: Boolean) = preferences.edit().putBoolean(key.value, value).apply()

    /** Writes the US privacy string: version, notice given, opted out of sale, covered by the LSPA ("1YNN") */
    fun setUSPrivacyPreference(
        version: Int,
        notice: PrivacyAcceptance,
        optedOut: PrivacyAcceptance,
        lspact: PrivacyAcceptance
    ) = setStringPreference(SharedStorageKeys.PRIVACY_STRING, "$version${notice.value}${optedOut.value}${lspact.value}")
}
