/*
 * Data controller for the "millennial" banner provider. It wraps each ad payload in an MMPayload
 * and counts a payload as empty when its placementId is null or empty.
 */
package com.ralnedor.android.ads.banner;

import android.content.Context;
import android.text.TextUtils;

import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.providers.MMPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

public class MMBannerDataController extends BannerDataController<MMPayload> {

  public MMBannerDataController(final Context context, final String id) {
    super(context, MMBannerDataController.class.getSimpleName(), "millennial", id);
  }

  @Override
  protected MMPayload createAdPayload(final AdPayload adObject,
      final AdConfigPayload adConfigPayload, final AdSDK adSDK) {
    return new MMPayload(adObject);
  }

  @Override public boolean isEmpty(MMPayload response) {
    return (response == null || TextUtils.isEmpty(response.placementId));
  }
}
