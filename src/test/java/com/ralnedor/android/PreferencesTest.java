/*
 * Checks that Preferences, once init has the application, keeps the edition, client id, reducer
 * version and consent strings readable from its shared preferences, and keeps the account only in
 * encrypted form. Each test builds its own Preferences and calls init before any getter or setter.
 */
package com.ralnedor.android;

import android.app.Application;
import android.content.Context;

import com.ralnedor.android.ydentity.YAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The edition starts as "us" and the reducer version as an empty string before anything is
     * set. The client id must read the same twice, so it is made once and then kept. The consent
     * strings are written straight into the shared preferences under the IAB keys, so the getters
     * must read whatever another writer put under those keys.
     */
    @Test
    public void keepsEditionClientIdReducerVersionAndConsentStrings() {
        Preferences prefs = new Preferences();
        prefs.init(app);

        assertEquals("us", prefs.getPrefSelectedEdition());
        prefs.setPrefSelectedEdition("uk");
        assertEquals("uk", prefs.getPrefSelectedEdition());
        String clientId = prefs.getClientId();
        assertEquals(clientId, prefs.getClientId());
        assertEquals("", prefs.getConfReducerVersion());
        prefs.setConfReducerVersion("3");
        assertEquals("3", prefs.getConfReducerVersion());
        assertNull(prefs.getIabString());
        prefs.getSharedPreferences().edit().putString("IABTCF_TCString", "CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA")
                .putString("IABUSPrivacy_String", "1YNN").apply();
        assertEquals("CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA", prefs.getIabString());
        assertEquals("1YNN", prefs.getIabUsString());
    }

    @Test
    public void keepsTheAccountEncrypted() {
        TestKeyStore.install();
        Preferences prefs = new Preferences();
        prefs.init(app);
        YAccount account = YAccount.fromString("{\"idToken\":\"id\",\"refreshToken\":\"refresh\",\"accessToken\":\"access\","
                + "\"email\":\"jane@example.com\",\"roles\":\"editor\"}");

        prefs.setYAccount(account);

        assertEquals("jane@example.com", prefs.getYAccount().getEmail());
        // Only the raw map of the encrypted file is read here, with no decryption.
        String stored = app.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE).getAll().toString();
        // The raw file holds the androidx encrypted-preferences keyset entry but neither the email
        // nor the key name ydentityAccount in clear. So both the key and the value were stored
        // encrypted, while getYAccount still gives the email back.
        assertTrue(stored.contains("__androidx_security_crypto_encrypted_prefs_value_keyset__"));
        assertFalse(stored.contains("jane@example.com"));
        assertFalse(stored.contains("ydentityAccount"));
        prefs.deleteYAccount();
        assertNull(prefs.getYAccount());
    }
}
