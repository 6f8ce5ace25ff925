package com.ralnedor.android.ads.banner;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.AdFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralnedor.android.ads.AdHosts.banner;
import static com.ralnedor.android.ads.AdHosts.text;
import static com.ralnedor.android.ads.AdHosts.unfavorited;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityControllerTest {

    private static AdFrame frame(FragmentActivity activity) {
        return activity.findViewById(R.id.adFrame);
    }

    /** The section's mobile_banner provider puts its banner in the ad frame, requested with the section's payload. */
    @Test
    public void theUnfavoritedSectionShowsItsProvidersBanner() throws Exception {
        FragmentActivity activity = unfavorited("us", "entertainment");
        Looping.until(() -> frame(activity).adAvailable);
        assertTrue(banner(activity) instanceof SASBannerFragment);
        assertEquals("Ad: 4242/us-entertainment/15\n", text(frame(activity)));
    }

    @Test
    public void eachProviderHasItsBanner() throws Exception {
        FragmentActivity admarvel = unfavorited("us", "politics");
        Looping.until(() -> frame(admarvel).adAvailable);
        assertTrue(banner(admarvel) instanceof AdMarvelBannerFragment);
        assertEquals("Ad: 4242/us-politics\n", text(frame(admarvel)));

        FragmentActivity millennial = unfavorited("uk", "sport");
        Looping.until(() -> frame(millennial).adAvailable);
        assertTrue(banner(millennial) instanceof MMBannerFragment);
        assertEquals("Ad: uk-sport-banner sport,football\n", text(frame(millennial)));
    }

    /** The served DFP SDK fails on a device without Play services: its banner goes and the frame stays empty. */
    @Test
    public void aBannerThatFailsLeavesTheFrame() throws Exception {
        FragmentActivity activity = unfavorited("uk", "news");
        Looping.until(() -> banner(activity) instanceof DFPBannerFragment && ((ViewGroup) banner(activity).getView()).getChildCount() > 0);
        PublisherAdView ad = (PublisherAdView) ((ViewGroup) banner(activity).getView()).getChildAt(0);
        assertEquals("/4242/uk/news/banner", ad.getAdUnitId());
        Looping.until(() -> banner(activity) == null);
        assertFalse(frame(activity).adAvailable);
    }
}
