/*
 * Copies a payload's placement id and keywords into a view model. With a null payload both become
 * empty strings; when a payload is present, its null fields stay null.
 */
package com.ralnedor.android.ads.providers;

import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.base.BaseViewModel;

public final class MMPayload extends BaseViewModel<AdPayload> {
    public String placementId;
    public String keywords;

    public MMPayload(final AdPayload payload) {
        super(payload);
        placementId = payload != null ? payload.placement_id : "";
        keywords = payload != null ? payload.keywords : "";
    }
}
