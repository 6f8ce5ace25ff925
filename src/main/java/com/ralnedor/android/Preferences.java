/*
 * Holds the app's settings in a single process-wide object that is created eagerly. It stores the
 * edition, the config reducer version, the consent strings and a client id in the default shared
 * preferences. The account is kept in an encrypted store. init must run before any accessor,
 * because every accessor reads the context it sets. The encrypted store is built on first use and
 * cached. If building it throws, calls use a plain private file of the same name instead.
 */
package com.ralnedor.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.ralnedor.android.ydentity.YAccount;

import java.util.UUID;

import javax.annotation.Nullable;

@SuppressWarnings({"WeakerAccess", "WeakerAccess"})
public class Preferences {

    /**
     * Shared preference for which edition to use
     */
    public static final String PREF_SELECTED_EDITION = "pref_selected_edition";

    private static final String CONF_REDUCER_VERSION = "CONF_REDUCER_VERSION";
    private static final String IAB_CONSENT_STRING = "IABTCF_TCString";
    private static final String IAB_US_CONSENT_STRING = "IABUSPrivacy_String";
    public static final String PREF_CLIENT_ID = "client_id";
    // The encrypted store and its plain fallback share this file name, so both read and write the
    // same file.
    private static final String SECRET_SHARED_PREFS_NAME = "secret_shared_prefs";
    private static final String YDENTITY_ACCOUNT = "ydentityAccount";

    // Stays null until init, so any getter called before init fails on a null context.
    private Context context;
    private static Preferences sInstance = new Preferences();
    public static Preferences getInstance() { return sInstance; }

    // Null until the encrypted store is first built successfully, and reused after that.
    private SharedPreferences encryptedPreferences;

    public void init(Application app) { this.context = app; }
    
    //================================================================================
    // Preference getters and setters
    //================================================================================

    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences getPrivatePreferences() {
        return context.getSharedPreferences(SECRET_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences getEncryptedPreferences() {
        // Only the encrypted result is cached; after a failure the next call tries again.
        if (encryptedPreferences != null) {
            return encryptedPreferences;
        }

        try {
            // Returns the alias of a keystore key and creates the key on first use, so later calls
            // get the same key.
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);



            encryptedPreferences = EncryptedSharedPreferences.create(
                    SECRET_SHARED_PREFS_NAME,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            // Fall back to plain private preferences for this call when encrypted ones cannot be
            // created.
            return getPrivatePreferences();
        }

        return encryptedPreferences;
    }

    /**
     * Returns saved edition preference or huffpost default if not found
     */
    public String getPrefSelectedEdition() {
        // Falls back to "us" when no edition has been saved.
        return getSharedPreferences().getString(PREF_SELECTED_EDITION, "us");
    }

    /**
     * Updates the edition preference
     */
    public void setPrefSelectedEdition(String prefSelectedEdition) {
        getSharedPreferences().edit().putString(PREF_SELECTED_EDITION, prefSelectedEdition).apply();
    }

    /**
     * Version of the configuration reducer
     */
    public String getConfReducerVersion() {
        // Returns an empty string rather than null when no version has been stored.
        return getSharedPreferences().getString(CONF_REDUCER_VERSION, "");
    }

    public void setConfReducerVersion(String version) {
        getSharedPreferences().edit().putString(CONF_REDUCER_VERSION, version).apply();
    }

    @Nullable
    public String getIabString() {
        // Null when no consent string is stored; this class only reads the key and never writes
        // it.
        return getSharedPreferences().getString(IAB_CONSENT_STRING, null);
    }
    @Nullable
    public String getIabUsString() {
        return getSharedPreferences().getString(IAB_US_CONSENT_STRING, null);
    }

    public String getClientId() {
        // The id is made on the first call and saved at once. apply updates the in-memory map
        // right away, so the next call returns the same id even before the disk write ends.
        String clientId = getSharedPreferences().getString(PREF_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            setClientId(clientId);
        }
        return clientId;
    }
    public void setClientId(String clientId) {
        getSharedPreferences().edit().putString(PREF_CLIENT_ID, clientId).apply();
    }

    /**
     * Stores the user's account in the encrypted preferences
     *
     * @param yAccount the yahoo account to store
     */
    public void setYAccount(YAccount yAccount) {
        // getYAccount rebuilds the account with YAccount.fromString, so toString and fromString
        // must round-trip. A null account throws here.
        getEncryptedPreferences().edit().putString(YDENTITY_ACCOUNT, yAccount.toString()).apply();
    }

    /**
     * @return the user's YAccount if stored in preferences
     */
    @Nullable
    public YAccount getYAccount() {
        String accountString = getEncryptedPreferences().getString(YDENTITY_ACCOUNT, null);
        // Returns null when no account has been stored.
        return accountString != null
                ? YAccount.fromString(accountString)
                : null;
    }

    /**
     * Deletes user's account from preferences
     */
    public void deleteYAccount() {
        getEncryptedPreferences().edit().remove(YDENTITY_ACCOUNT).apply();
    }
}
