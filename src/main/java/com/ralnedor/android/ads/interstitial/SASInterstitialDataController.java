/*
 * Supplies "smartadserver" interstitial payloads, each built from a flight's AdPayload together
 * with the ad configuration.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.providers.SASPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

public class SASInterstitialDataController
  extends InterstitialDataController<SASPayload>
{
  public SASInterstitialDataController(Context context, String id)
  {
    super(context, SASInterstitialDataController.class.getSimpleName(), "smartadserver", id);
  }
  
  protected SASPayload createAdPayload(AdPayload adPayload, AdConfigPayload adConfigPayload, AdSDK adSDK)
  {
    return new SASPayload(adPayload, adConfigPayload);
  }
  
  public boolean isEmpty(SASPayload sasPayload)
  {
    // Empty when the payload is null, StringUtils flags page_id and sas_target as null or empty,
    // format_id is -1, or site_id is 0. For example, site_id 0 alone makes the payload empty.
    return (sasPayload == null) || (StringUtils.stringNullOrEmpty(new String[] { sasPayload.page_id, sasPayload.sas_target })) || (sasPayload.format_id == -1) || (sasPayload.site_id == 0);
  }
}
