/*
 * Loads banner views through the manager's loadBanner command and checks the events they send and
 * the ad request they build. The amazon(...) slot list adds bid targeting and timed refreshes
 * capped by a count. Without it the banner still loads, and without an ad unit the load fails. The
 * view must also pause and destroy its ad view with the React host.
 */
package com.ralnedor.android.reactnativemodules.googleadmanager;

import android.os.Bundle;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class ReactPublisherAdViewTest {
    /**
     * Both fields are created per test instance, so each test starts with an empty rn.sent.
     */
    private final RnHost rn = new RnHost();
    private final ReactPublisherAdViewManager manager = new ReactPublisherAdViewManager();

    /**
     * Every view gets tag 7, which prefixes its events in rn.sent; idling the looper delivers the
     * load callbacks before the caller checks them.
     */
    private ReactPublisherAdView load(JavaOnlyMap props) {
        ReactPublisherAdView view = rn.view("ReactPublisherAdView", 7, props);
        manager.receiveCommand(view, manager.getCommandsMap().get("loadBanner"), null);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /**
     * One 300x250 slot; a refreshTimer of 0 and a refreshTimerAmount of 0 mean no timed refreshes
     * in the first test.
     */
    private static JavaOnlyArray amazon(int refreshTimer, int refreshTimerAmount) {
        return JavaOnlyArray.of(JavaOnlyMap.of("width", 300, "height", 250, "uuid", "slot-1",
                "refreshTimer", refreshTimer, "refreshTimerAmount", refreshTimerAmount));
    }

    @Test
    public void loadsABannerWithAmazonBidAndTargeting() {
        ReactPublisherAdView view = load(JavaOnlyMap.of("adUnitID", "/6499/example/banner", "adSize", "mediumRectangle",
                "customTargeting", JavaOnlyMap.of("section", "politics", "tags", JavaOnlyArray.of("a", "b")),
                "contentUrl", "https://www.example.com/story", "amazonUUIDS", amazon(0, 0)));

        assertTrue(rn.sent.contains("7 onLogAdDebug {message=Amazon ad found.}"));
        // The size change comes just before onAdLoaded, and the size is reported as doubles.
        assertEquals("7 onSizeChange {width=300.0, height=250.0}", rn.sent.get(rn.sent.size() - 2));
        assertEquals("7 onAdLoaded null", rn.sent.get(rn.sent.size() - 1));
        Bundle targeting = view.adView.getAdRequest().getCustomTargeting();
        // The slot's width 300 and height 250 become "300x250", and its uuid goes in
        // amzn_slot_uuid.
        assertEquals("300x250", targeting.getString("amznslots"));
        assertEquals("slot-1", targeting.getString("amzn_slot_uuid"));
        assertEquals("politics", targeting.getString("section"));
        // A targeting array is joined with commas: ["a", "b"] gives "a,b".
        assertEquals("a,b", targeting.getString("tags"));
        assertEquals("https://www.example.com/story", view.adView.getAdRequest().getContentUrl());
        assertEquals("/6499/example/banner", view.adView.getAdUnitId());
    }

    @Test
    public void loadsWithoutAmazonAndFailsWithoutAnAdUnit() {
        load(JavaOnlyMap.of("adUnitID", "/6499/example/banner"));
        assertTrue(rn.sent.contains("7 onLogAdDebug {message=No Amazon UUID found.}"));
        assertEquals("7 onAdLoaded null", rn.sent.get(rn.sent.size() - 1));

        // With no adUnitID, the last event is a load failure with the message "Failed to load ad".
        load(JavaOnlyMap.of("adSize", "banner"));
        assertEquals("7 onAdFailedToLoad {error={message=Failed to load ad}}", rn.sent.get(rn.sent.size() - 1));
    }

    @Test
    public void amazonRefreshesStopAfterTheirCount() {
        load(JavaOnlyMap.of("adUnitID", "/6499/example/banner", "amazonUUIDS", amazon(30, 2)));

        // Three minutes covers six 30-second refresh periods, more than the count of 2 allows.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);

        // Only two GAM request starts are logged despite the extra time, so refreshes stop at
        // refreshTimerAmount.
        assertEquals(2, Collections.frequency(rn.sent, "7 onLogAdDebug {message=Starting GAM request.}"));
    }

    @Test
    public void followsTheHostLifecycle() {
        ReactPublisherAdView view = load(JavaOnlyMap.of("adUnitID", "/6499/example/banner"));
        // Kept in a local variable because the view clears its adView field when the host is
        // destroyed.
        AdManagerAdView adView = view.adView;

        rn.context.onHostPause();
        assertTrue(adView.isPaused());
        rn.context.onHostDestroy();
        // After onHostDestroy the view drops its reference and the old ad view is destroyed.
        assertNull(view.adView);
        assertTrue(adView.isDestroyed());
    }
}
