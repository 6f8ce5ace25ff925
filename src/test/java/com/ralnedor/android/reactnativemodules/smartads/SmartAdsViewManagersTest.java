/*
 * Mounts the banner and interstitial ad views through RnHost with a payload prop and checks the
 * events they send back. Mounting yields a load success with a size. A new payload on the banner
 * loads again. An interstitial payload without a site id yields a load failure.
 */
package com.ralnedor.android.reactnativemodules.smartads;

import com.facebook.react.bridge.JavaOnlyMap;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class SmartAdsViewManagersTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own host and an empty
     * rn.sent.
     */
    private final RnHost rn = new RnHost();

    /**
     * Wraps the ad parameters under a "payload" key, the shape the shown view takes as its props;
     * only site_id varies between calls.
     */
    private static JavaOnlyMap payload(int siteId) {
        return JavaOnlyMap.of("payload", JavaOnlyMap.of("site_id", siteId, "page_id", "663262", "format_id", 15140,
                "sas_target", "section=politics", "base_url", "https://ads.example.com"));
    }

    @Test
    public void theBannerLoadsAgainOnEachPayload() {
        // The 3 is the view tag, which prefixes every recorded event string.
        SmartAdsBannerView view = rn.shown("HPSmartAdsBanner", 3, payload(104808));
        assertEquals("3 onAdLoadSuccess {width=320.0, height=50.0}", rn.sent.get(rn.sent.size() - 1));

        // Sets the prop directly through a new manager instance on the already shown view. Idling
        // the main looper then runs whatever the reload queued there before the checks.
        new ReactSmartAdsBannerViewManager().setPropPayload(view, payload(104809).getMap("payload"));
        ShadowLooper.idleMainLooper();
        assertEquals("3 onAdLoadSuccess {width=320.0, height=50.0}", rn.sent.get(rn.sent.size() - 1));
        // Two events in all, one per payload, so the second load neither was lost nor produced a
        // duplicate.
        assertEquals(2, rn.sent.size());
    }

    @Test
    public void theInterstitialLoadsAndReportsAFailedRequest() {
        SmartAdsInterstitialView view = rn.shown("HPSmartAdsInterstitial", 3, payload(104808));
        assertEquals(1, rn.sent.size());
        assertTrue(rn.sent.get(0).startsWith("3 onAdLoadSuccess {width="));

        // Passed without the outer "payload" wrapper that payload() adds. With no site_id the
        // request is expected to fail.
        JavaOnlyMap noSite = JavaOnlyMap.of("page_id", "663264", "format_id", 12167, "base_url", "https://ads.example.com");
        new ReactSmartAdsInterstitialViewManager().setPropPayload(view, noSite);
        ShadowLooper.idleMainLooper();
        assertTrue(rn.sent.get(1).startsWith("3 onAdLoadFailure {message="));
    }
}
