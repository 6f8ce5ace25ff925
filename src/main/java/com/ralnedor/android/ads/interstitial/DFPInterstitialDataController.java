/*
 * Supplies payloads for the "dfp" interstitial: each flight's AdPayload becomes a DFPPayload, and
 * a payload counts as empty when it is missing or has no ad unit id.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.providers.DFPPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

public class DFPInterstitialDataController
  extends InterstitialDataController<DFPPayload>
{
  public DFPInterstitialDataController(Context context, String id)
  {
    super(context, DFPInterstitialDataController.class.getSimpleName(), "dfp", id);
  }
  
  protected DFPPayload createAdPayload(AdPayload adPayload, AdConfigPayload adConfigPayload, AdSDK adSDK)
  {
    return new DFPPayload(adPayload);
  }
  
  public boolean isEmpty(DFPPayload dfpPayload)
  {
    // A null payload and a null or empty adUnitId both count as empty; any non-empty id passes
    // without further checks.
    return (dfpPayload == null) || (StringUtils.stringNullOrEmpty(dfpPayload.adUnitId));
  }
}
