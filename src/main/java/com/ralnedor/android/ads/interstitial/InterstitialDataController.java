/*
 * Base for interstitial data controllers: hands name, provider key and id to AdDataController and
 * takes each flight's payload from its mobile_interstitial slot.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Context;

import com.ralnedor.android.ads.AdDataController;
import com.ralnedor.android.ads.flights.AdFlight;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.base.BaseViewModel;

public abstract class InterstitialDataController<TResponse extends BaseViewModel<AdPayload>>
  extends AdDataController<TResponse>
{
  public InterstitialDataController(Context context, String name, String provider, String id)
  {
    super(context, name, provider, id);
  }
  
  /**
   * A flight with no mobile_interstitial yields null rather than another slot's payload.
   */
  protected AdPayload getPayloadForFlight(AdFlight adFlight)
  {
    AdPayload adPayload;
    if (adFlight.mobile_interstitial != null) {
      adPayload = adFlight.mobile_interstitial.payload;
    } else {
      adPayload = null;
    }
    return adPayload;
  }
}
