/*
 * Checks that the GoogleAnalytics bridge module turns a screen name and a list of index/value maps
 * into one screen-view hit on the application's tracker. Each map becomes a custom-dimension key
 * built from its index.
 */
package com.ralnedor.android.reactnativemodules.googleanalyticsmodule;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.google.android.gms.analytics.Tracker;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class GoogleAnalyticsModuleTest {
    @Test
    public void sendsAScreenViewWithItsCustomDimensions() {
        RnHost rn = new RnHost();
        GoogleAnalyticsModule module = rn.module("GoogleAnalytics");

        // Each map's index picks the dimension slot. For example, index 3 with "uk" must appear as
        // key "&cd3" and index 7 with "politics" as "&cd7".
        module.trackScreenView("home", JavaOnlyArray.of(JavaOnlyMap.of("index", 3, "value", "uk"),
                JavaOnlyMap.of("index", 7, "value", "politics")));

        Tracker tracker = ((MainApplication) rn.context.getApplicationContext()).getGoogleAnalyticsTracker();
        List<Map<String, String>> hits = tracker.getSentHits();
        // Only the last sent hit is compared, so hits sent earlier in start-up don't matter. The
        // whole map must match exactly, so one extra or missing field fails the test.
        assertEquals(Map.of("&tid", "UA-00000000-0", "&t", "screenview", "&cd", "home", "&cd3", "uk", "&cd7", "politics"),
                hits.get(hits.size() - 1));
    }
}
