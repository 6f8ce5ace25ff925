/*
 * Section-level counterparts of the entry helpers: trackEntryViewInternal reports a section page
 * view, and loadAdInternal decides whether the hosting activity should request a banner, leave it
 * alone, or clear it.
 */
package com.ralnedor.android.utils;

import android.support.v4.app.FragmentActivity;

import com.ralnedor.android.ads.BannerProviderListener;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.sections.SectionApiResponse;

public final class PendingSectionDataUtils {
    // flag to track if we still need to check for page tracking
    public boolean pendingPageTracking = false;
    public boolean pendingAdLoad = false;

    public static void trackEntryViewInternal(final SectionApiResponse apiResponse) {
        // Null or empty responses are not tracked, and the page view is reported with no entry.
        if (apiResponse != null && !apiResponse.isEmpty()) {
            AOLMetricsManager.sInstance.onPageViewed(apiResponse.tracking, null, true, false);
        }
    }

    public static void loadAdInternal(FragmentActivity activity, SectionApiResponse response) {
        // Activities that do not implement BannerProviderListener are left untouched, as are null
        // or empty responses.
        if (activity != null && activity instanceof BannerProviderListener && response != null && !response.isEmpty()) {

            // True only when the whole chain down to positions_v4 exists and holds at least one
            // position; any null link gives false.
            boolean isInneractive = response.modulous != null && response.modulous.flights != null && response.modulous.flights.inneractive_mobile_native != null
                    && response.modulous.flights.inneractive_mobile_native.payload != null && response.modulous.flights.inneractive_mobile_native.payload.positions_v4 != null ? response.modulous.flights.inneractive_mobile_native.payload.positions_v4.length > 0 : false;

            // inneractive positions on wifi: leave the banner untouched
            if (isInneractive && NetworkUtils.haveWifiConnection()) {
                return;
            }

            boolean isAppPromo = response.modulous != null && response.modulous.flights != null && response.modulous.flights.app_promo_unit != null
                    && response.modulous.flights.app_promo_unit.payload != null && response.modulous.flights.app_promo_unit.payload.positions != null ? response.modulous.flights.app_promo_unit.payload.positions.length > 0 : false;

            // app promo positions with a network connection: leave the banner untouched
            if (isAppPromo && NetworkUtils.haveNetworkConnection()) {
                return;
            }

            // Reached only when neither early return applied. For example, Inneractive positions
            // on mobile data with no app promo positions still get a banner here. Being online
            // without flights clears the banner, just as being offline does.
            if (NetworkUtils.haveNetworkConnection() && response.modulous != null && response.modulous.flights != null) {
                String bannerAdFlight = response.modulous.flights.getBannerProvider();
                ((BannerProviderListener) activity).onBannerProviderReceived(bannerAdFlight, response);
            } else {
                ((BannerProviderListener) activity).clearBanner();
            }
        }
    }
}
