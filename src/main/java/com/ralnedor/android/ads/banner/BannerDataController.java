/*
 * Base for banner data controllers. It keeps responses in an in-memory store and takes each
 * flight's mobile banner payload, giving null when the flight has no mobile banner.
 */
package com.ralnedor.android.ads.banner;

import android.content.Context;

import com.ralnedor.android.ads.AdDataController;
import com.ralnedor.android.ads.flights.AdFlight;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.data.MemoryDataStore;

public abstract class BannerDataController<TResponse extends BaseViewModel<AdPayload>> extends
    AdDataController<TResponse> {

  public BannerDataController(final Context context, final String tag, final String provider, final String id) {
    super(context, tag, provider, id);
    setDataStore(new MemoryDataStore<TResponse>());
  }

  @Override
  protected AdPayload getPayloadForFlight(AdFlight adFlight) {
    return adFlight.mobile_banner != null ? adFlight.mobile_banner.payload : null;
  }
}
