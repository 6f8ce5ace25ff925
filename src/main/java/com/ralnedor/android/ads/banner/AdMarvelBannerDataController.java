/*
 * Banner data controller for the "admarvel" provider: it wraps each flight payload in an
 * AdMarvelPayload and reports the result empty when it is null or StringUtils.stringNullOrEmpty
 * flags its siteId and partnerId.
 */
package com.ralnedor.android.ads.banner;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.providers.AdMarvelPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

public class AdMarvelBannerDataController extends BannerDataController<AdMarvelPayload> {

    public AdMarvelBannerDataController(Context context, String contentUrl) {
        // The name is the simple class name, and "admarvel" matches what
        // AdMarvelBannerFragment.getAdProvider returns.
        super(context, AdMarvelBannerDataController.class.getSimpleName(),
                                "admarvel", contentUrl);
    }

    @Override
    protected AdMarvelPayload createAdPayload(AdPayload payload, AdConfigPayload adConfigPayload, AdSDK adSDK) {
        return new AdMarvelPayload(payload);
    }

    @Override
    public boolean isEmpty(AdMarvelPayload object) {
        return object == null || StringUtils.stringNullOrEmpty(object.siteId, object.partnerId);
    }
}
