/*
 * Builds GarveVo payloads from the flight payload, the ad config and the SDK. A payload is
 * reported empty when it is null or when StringUtils.stringNullOrEmpty flags its landscape and
 * portrait aliases.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.providers.GarveVoPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

/**
 * Interstitial data controller for the "garvevo" provider. Its payloads also take the ad config and
 * the SDK.
 */
public class GarveVoInterstitialDataController
    extends InterstitialDataController<GarveVoPayload> {

  public GarveVoInterstitialDataController(
      final Context context, final String environment) {
    super(context, GarveVoInterstitialDataController.class.getSimpleName(), "garvevo", environment);
  }

  @Override
  protected GarveVoPayload createAdPayload(final AdPayload adPayload, final AdConfigPayload adConfigPayload, final AdSDK adSDK) {
    // Unlike the AdMarvel controller, this one passes the config and SDK into the payload instead
    // of discarding them.
    return new GarveVoPayload(adPayload, adConfigPayload, adSDK);
  }

  @Override
  public boolean isEmpty(final GarveVoPayload data) {
    // Which alias combination counts as missing follows stringNullOrEmpty's handling of several
    // arguments.
    return data == null || StringUtils.stringNullOrEmpty(data.landscape_alias, data.portrait_alias);
  }
}
