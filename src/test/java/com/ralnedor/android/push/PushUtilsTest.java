/*
 * Selects an edition through the settings test's helper and checks that the Urban Airship push
 * manager then holds exactly one tag; comparing with a singleton set rejects any extra tag.
 */
package com.ralnedor.android.push;

import com.ralnedor.android.settings.SettingsActivityTest;
import com.urbanairship.UAirship;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Test
    public void theEditionsDefaultFavouritesTagTheirPushes() throws Exception {
        // News and Politics become favourites with push on; only News goes through Fiji
        SettingsActivityTest.selectEdition();
        assertEquals(Collections.singleton("us-section-us-news"), UAirship.shared().getPushManager().getTags());
    }
}
