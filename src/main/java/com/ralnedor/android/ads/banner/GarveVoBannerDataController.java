/*
 * Banner data controller for the "garvevo" provider: it builds each GarveVoPayload from the flight
 * payload together with the ad config and SDK, and reports the result empty when it is null or
 * StringUtils.stringNullOrEmpty flags its landscape and portrait aliases.
 */
package com.ralnedor.android.ads.banner;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.providers.GarveVoPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

public class GarveVoBannerDataController extends BannerDataController<GarveVoPayload> {

    public GarveVoBannerDataController(Context context, String contentUrl) {
        // "garvevo" is the same string GarveVoBannerFragment.getAdProvider returns.
        super(context, GarveVoBannerDataController.class.getSimpleName(), "garvevo", contentUrl);
    }

    @Override
    protected GarveVoPayload createAdPayload(AdPayload payload, AdConfigPayload adConfigPayload, AdSDK adSDK) {
        return new GarveVoPayload(payload, adConfigPayload, adSDK);
    }

    @Override
    public boolean isEmpty(GarveVoPayload object) {
        // GarveVoBannerFragment loads with one of these two aliases, chosen by screen orientation.
        return object == null ||
                StringUtils.stringNullOrEmpty(object.landscape_alias, object.portrait_alias);
    }
    
}
