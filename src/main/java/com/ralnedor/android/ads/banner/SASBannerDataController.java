/*
 * Wires the smartadserver provider into BannerDataController: it builds each SASPayload from a
 * flight's AdPayload and the provider's AdConfigPayload, and rejects payloads that lack page,
 * target, format or site values.
 */
package com.ralnedor.android.ads.banner;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.providers.SASPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

public class SASBannerDataController extends BannerDataController<SASPayload> {

    /**
     * Passes the class's simple name, the provider key "smartadserver" and the caller's uuid to
     * the base controller; SASBannerFragment.getAdProvider returns the same key.
     */
    public SASBannerDataController(Context context, String uuid) {
        super(context, SASBannerDataController.class.getSimpleName(), "smartadserver", uuid);
    }

    /**
     * Builds the payload from the flight's AdPayload and the provider's AdConfigPayload.
     */
    @Override
    protected SASPayload createAdPayload(AdPayload adPayload, AdConfigPayload adSDKPayload, AdSDK adSDK) {
        return new SASPayload(adPayload, adSDKPayload);
    }

    /**
     * A payload is empty when any one check holds: it is null, the string check on page_id and
     * sas_target fails, format_id is -1, or site_id is 0.
     */
    @Override
    public boolean isEmpty(SASPayload adPayload) {
        return
            adPayload == null ||
            (StringUtils.stringNullOrEmpty(adPayload.page_id, adPayload.sas_target)) ||
            adPayload.format_id == -1 ||
            adPayload.site_id == 0;
    }
}
