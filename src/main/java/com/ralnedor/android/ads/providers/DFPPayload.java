/*
 * Copies an ad payload's ad unit id into a view model. A null payload fails on that read.
 */
package com.ralnedor.android.ads.providers;

import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.base.BaseViewModel;

public final class DFPPayload extends BaseViewModel<AdPayload> {
    public String adUnitId;

    public DFPPayload(final AdPayload payload) {
        super(payload);
        adUnitId = payload.ad_unit_id;
    }
}
