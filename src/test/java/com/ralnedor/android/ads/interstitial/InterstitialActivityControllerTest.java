package com.ralnedor.android.ads.interstitial;

import android.support.v4.view.ViewPager;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.AdHosts;
import com.ralnedor.android.entry.EntryViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
            pager.computeScroll();
            return activity.getCurrentFragment() instanceof GarveVoInterstitialFragment
                    && texts(activity.getCurrentFragment().getView()).contains("Ad: us-politics-page-portrait");
        });
    }
}
