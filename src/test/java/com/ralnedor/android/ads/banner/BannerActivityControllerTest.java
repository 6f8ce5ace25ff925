/*
 * Checks which banner fragment a section's mobile_banner flight puts in an activity's ad frame.
 * Each test opens the unfavorited-section screen or the entry pager through AdHosts and polls the
 * frame's texts. The failure and refusal cases look up the banner data controllers by name in
 * DataControllerManager, so they know a request was made before asserting the frame is empty. The
 * AdMarvel test seeds the SDK's shared preferences before the launch, so the stored date is in
 * place when the banner asks.
 */
package com.ralnedor.android.ads.banner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;

import com.admarvel.android.ads.AdMarvelUtils;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.AdHosts;
import com.ralnedor.android.base.widget.AdFrame;
import com.ralnedor.android.data.DataControllerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityControllerTest extends AdHosts {

    /**
     * findViewById is generic here, so the AdFrame needs no cast.
     */
    private static AdFrame frame(FragmentActivity activity) {
        return activity.findViewById(R.id.adFrame);
    }

    /** The section's mobile_banner provider puts its banner in the ad frame, requested with the section's payload. */
    @Test
    public void theUnfavoritedSectionShowsItsProvidersBanner() throws Exception {
        FragmentActivity activity = unfavorited("us", "entertainment");
        // The text joins site 4242, page us-entertainment and format 15 from the section's
        // payload, the same pattern as the SmartAdServer placeholder.
        Looping.until(() -> texts(frame(activity)).contains("Ad: 4242/us-entertainment/15"));
        assertTrue(banner(activity) instanceof SASBannerFragment);
    }

    @Test
    public void theEntryPagerShowsItsSectionsBanner() throws Exception {
        FragmentActivity activity = entries("us", "news", "10101");
        Looping.until(() -> texts(frame(activity)).contains("Ad: us-news-banner-portrait"));
        assertTrue(banner(activity) instanceof GarveVoBannerFragment);
    }

    @Test
    public void eachProviderHasItsBanner() throws Exception {
        FragmentActivity admarvel = unfavorited("us", "politics");
        Looping.until(() -> texts(frame(admarvel)).contains("Ad: 4242/us-politics"));
        assertTrue(banner(admarvel) instanceof AdMarvelBannerFragment);

        // the entry pager, whose section's promo card leaves the unfavorited-section screen without a banner
        FragmentActivity millennial = entries("uk", "sport", "10211");
        Looping.until(() -> texts(frame(millennial)).contains("Ad: uk-sport-banner sport,football"));
        assertTrue(banner(millennial) instanceof MMBannerFragment);
    }

    /** The served DFP SDK fails on a device without Play services: its banner, requested, goes and the frame stays empty. */
    @Test
    public void aBannerThatFailsLeavesTheFrame() throws Exception {
        FragmentActivity activity = unfavorited("uk", "news");
        // Waits for three conditions together: the DFP controller exists, it has stored its
        // request, and the banner fragment is gone. Waiting for the request alone would race the
        // removal.
        Looping.until(() -> dfp() != null && dfp().getStoredData() != null && banner(activity) == null);
        // The stored request names the unit /4242/uk/news/banner, which proves the banner asked
        // before it went.
        assertEquals("/4242/uk/news/banner", dfp().getStoredData().adUnitId);
        assertFalse(frame(activity).adAvailable);
    }

    /** While the date AdMarvel stored (its "duration", which its ad server sets) is ahead, a banner request is refused. */
    @Test
    public void adMarvelRefusesRequestsUntilItsStoredDatePasses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The preference key is "duration" followed by the app's versionName, its versionCode and
        // the SDK version, so it must match the installed package for the SDK to find it.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Stores a date one hour ahead (3600000 ms) in the default date-time format; commit writes
        // synchronously, so the value is stored before the screen launches.
        app.getSharedPreferences("admarvel", 0).edit().putString("duration" + info.versionName + info.versionCode
                + AdMarvelUtils.getSDKVersion(), DateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis() + 3600000))).commit();
        FragmentActivity activity = unfavorited("us", "politics");
        Looping.until(() -> admarvel() != null && admarvel().getStoredData() != null);
        // the request the payload makes is posted: by now its ad would show
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(texts(banner(activity).getView()).contains("Ad: 4242/us-politics"));
        assertFalse(frame(activity).adAvailable);
    }

    private static AdMarvelBannerDataController admarvel() {
        // The name is the controller's class plus the hosting screen, so these lookups find only
        // the unfavorited-section screen's controllers, and they give null until that screen
        // creates them.
        return DataControllerManager.getDataControllerByName("AdMarvelBannerDataController:UnfavoriteSectionActivity");
    }

    private static DFPBannerDataController dfp() {
        return DataControllerManager.getDataControllerByName("DFPBannerDataController:UnfavoriteSectionActivity");
    }
}
