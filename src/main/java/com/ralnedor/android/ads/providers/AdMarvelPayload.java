/*
 * Copies an ad payload's site and partner ids into a view model. The payload must be non-null,
 * since both fields are read from it directly.
 */
package com.ralnedor.android.ads.providers;

import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.base.BaseViewModel;

public final class AdMarvelPayload extends BaseViewModel<AdPayload> {
    public String siteId;
    public String partnerId;

    public AdMarvelPayload(final AdPayload payload) {
        super(payload);
        siteId = payload.site_id;
        partnerId = payload.partner_id;
    }
}
