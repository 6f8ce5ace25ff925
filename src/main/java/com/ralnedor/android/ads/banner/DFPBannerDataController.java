/*
 * Data controller for the "dfp" banner provider. It wraps each ad payload in a DFPPayload and
 * counts a payload as empty when it has no ad unit id.
 */
package com.ralnedor.android.ads.banner;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.providers.DFPPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

public class DFPBannerDataController extends BannerDataController<DFPPayload> {

  public DFPBannerDataController(final Context context, final String id) {
    super(context, DFPBannerDataController.class.getSimpleName(), "dfp", id);
  }

  @Override
  protected DFPPayload createAdPayload(final AdPayload adObject, final AdConfigPayload adConfigPayload,
      final AdSDK adSDK) {
    return new DFPPayload(adObject);
  }

  @Override
  public boolean isEmpty(final DFPPayload response) {
    // A null payload or one with a null or empty adUnitId gives true.
    return (response == null || StringUtils.stringNullOrEmpty(response.adUnitId));
  }
}
