/*
 * Interstitial data controller for the "admarvel" provider. It wraps each fetched payload in
 * AdMarvelPayload and ignores the config and SDK arguments. A payload is treated as empty when it
 * is null or when StringUtils.stringNullOrEmpty flags its siteId and partnerId.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.providers.AdMarvelPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

public class AdMarvelInterstitialDataController
        extends InterstitialDataController<AdMarvelPayload> {

    public AdMarvelInterstitialDataController(
            final Context context, final String environment) {
        super(context, AdMarvelInterstitialDataController.class.getSimpleName(), "admarvel", environment);
    }

    @Override
    protected AdMarvelPayload createAdPayload(final AdPayload adPayload, final AdConfigPayload adConfigPayload, final AdSDK adSDK) {
        return new AdMarvelPayload(adPayload);
    }

    @Override
    public boolean isEmpty(final AdMarvelPayload data) {
        // An empty result sends the fragment's callback to onEmpty, which closes the interstitial.
        return data == null || StringUtils.stringNullOrEmpty(data.siteId, data.partnerId);
    }
}
