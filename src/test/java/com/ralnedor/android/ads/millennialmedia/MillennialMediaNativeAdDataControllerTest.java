/*
 * Opens the uk/sport feed and reads that section's MillennialMediaNativeAdDataController, found by
 * a name built from the unique id of the section link. It checks that a Facebook native ad is
 * preloaded at feed position 2 with placement 4242_section_native.
 */
package com.ralnedor.android.ads.millennialmedia;

import com.facebook.ads.NativeAd;
import com.ralnedor.android.Looping;
import com.ralnedor.android.ads.AdHosts;
import com.ralnedor.android.base.SerializableSparseArray;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.sections.SectionDataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MillennialMediaNativeAdDataControllerTest extends AdHosts {

    /** The feed preloads a Facebook native ad (the served Audience Network) for each position its flight names. */
    @Test
    public void theFeedPreloadsAFacebookAdForEachPosition() throws Exception {
        unfavorited("uk", "sport");
        // The lookup comes after the launch that creates the controller; the same section link
        // gives the same unique id, so the name matches.
        MillennialMediaNativeAdDataController ads = DataControllerManager.getDataControllerByName(
                "MillennialMediaNativeAdDataController:" + SectionDataController.getUniqueId(section("uk", "sport").link));
        Looping.until(() -> ads.getStoredData().size() > 0);
        SerializableSparseArray<MillennialMediaNativeAdDataController.NativeAdState> states = ads.getStoredData();
        // The sparse array is keyed by feed position, and keyAt(0) is the lowest key, 2 here.
        assertEquals(2, states.keyAt(0));
        assertEquals("4242_section_native", ((NativeAd) states.valueAt(0).nativeAd).getPlacementId());
    }
}
