/*
 * Opens the entry pager of a section whose interstitial flight puts an ad every second page, and
 * checks the ad page at position 0. Each test waits for the adapter to hold three pages, moves to
 * the first, then polls while calling computeScroll until the current fragment is the provider's
 * interstitial fragment showing its ad. The AdMarvel case also reads the dialog the ad shows and
 * the log of BaseAdFragment.
 */
package com.ralnedor.android.ads.interstitial;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.AdHosts;
import com.ralnedor.android.entry.EntryViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityControllerTest extends AdHosts {

    /** The pager of a section's entries has the provider's interstitial page every `frequency` pages; a swipe to it shows its ad. */
    @Test
    public void theEntryPagerHasTheProvidersInterstitialPages() throws Exception {
        EntryViewActivity activity = entries("us", "politics", "10111");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // every second page: [ad, 10111, 10112]
        Looping.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(0);
        // the pager scrolls as it draws
        Looping.until(() -> {
            // Called on each poll because no drawing pass runs here, so the scroll would not
            // advance otherwise.
            pager.computeScroll();
            return activity.getCurrentFragment() instanceof GarveVoInterstitialFragment
                    && texts(activity.getCurrentFragment().getView()).contains("Ad: us-politics-page-portrait");
        });
    }

    /**
     * AdMarvel's page shows its ad full screen when swiped to, the first page too. The page is asked for its ad again as
     * the pager sets up: AdMarvel refuses a request less than two seconds after the one before, and the page is told.
     */
    @Test
    public void anAdMarvelPageShowsItsAdAndRefusesRequestsWithinTwoSeconds() throws Exception {
        EntryViewActivity activity = entries("uk", "sport", "10211");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // [ad, 10211, 10212]
        Looping.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(0);
        Looping.until(() -> {
            pager.computeScroll();
            // ShadowDialog keeps the latest dialog shown; the ad text is read from its decor view
            // because the full-screen ad is not inside the pager.
            Dialog ad = ShadowDialog.getLatestDialog();
            return activity.getCurrentFragment() instanceof AdMarvelInterstitialFragment
                    && ad != null && ad.isShowing() && texts(ad.getWindow().getDecorView()).contains("Ad: 4242/uk-sport-page");
        });
        // The repeated request made during pager setup falls within two seconds, is refused and is
        // logged under BaseAdFragment with this message, while the first request's ad still shows.
        assertTrue(ShadowLog.getLogsForTag("BaseAdFragment").stream()
                .anyMatch(log -> log.msg.equals("Interstitial ad failed to load for provider: admarvel")));
    }
}
