/*
 * Drives the HPPreferences bridge module and checks that it works through the shared Preferences
 * singleton: the edition it sets lands there, and its client-id promise resolves to the id the
 * singleton holds.
 */
package com.ralnedor.android.reactnativemodules.hppreferences;

import com.ralnedor.android.Preferences;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class HPPreferencesTest {
    @Test
    public void setsTheEditionAndGivesTheClientId() {
        HPPreferences preferences = new RnHost().module("HPPreferences");
        RnHost.Result clientId = new RnHost.Result();

        preferences.setSelectedEdition("uk");
        preferences.getClientId(clientId);

        assertEquals("uk", Preferences.getInstance().getPrefSelectedEdition());
        // The expected value is read from the singleton rather than written as a fixed string, so
        // the test holds for whatever id the singleton has.
        assertEquals(Preferences.getInstance().getClientId(), clientId.value);
    }
}
