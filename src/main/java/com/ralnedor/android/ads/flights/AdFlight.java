/*
 * Groups an ad flight's provider entries by slot, any of which may be null, and reports the banner
 * slot's provider name.
 */
package com.ralnedor.android.ads.flights;

import java.io.Serializable;

public final class AdFlight implements Serializable {
    public AdFlightProvider mobile_banner, app_promo_unit, mobile_interstitial, facebook_native, millennial_media_native,
            inneractive_mobile_native;

    /**
     * Returns null when there is no mobile_banner entry or when that entry has no provider.
     */
    public String getBannerProvider() {
        return mobile_banner != null ? mobile_banner.provider : null;
    }

}
