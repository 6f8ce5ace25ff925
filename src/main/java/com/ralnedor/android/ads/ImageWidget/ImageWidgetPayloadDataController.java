/*
 * Supplies image widget ads: for each AdFlight it takes the payload under app_promo_unit, wraps it
 * in an ImageWidgetPayload, and counts a result with no positions as empty. getPositions reads the
 * stored payload and returns its position set, or a new empty set when nothing usable is stored.
 */
package com.ralnedor.android.ads.ImageWidget;

import android.content.Context;

import com.ralnedor.android.ads.AdDataController;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdFlight;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

import java.util.LinkedHashSet;
import java.util.Set;

public class ImageWidgetPayloadDataController extends AdDataController<ImageWidgetPayload> {
    private final static String IMAGE_WIDGET_PAYLOAD_DATA_CONTROLLER = "ImageWidgetPayloadDataController";
    private static final String APP_PROMO_UNIT = "app_promo_unit";

    public ImageWidgetPayloadDataController(final Context context, final String contentUrl) {
        super(context, IMAGE_WIDGET_PAYLOAD_DATA_CONTROLLER, APP_PROMO_UNIT, contentUrl);
    }

    @Override
    protected AdPayload getPayloadForFlight(final AdFlight adFlight) {
        return adFlight.app_promo_unit != null ? adFlight.app_promo_unit.payload : null;
    }

    @Override
    protected ImageWidgetPayload createAdPayload(AdPayload payload, final AdConfigPayload adConfigPayload, AdSDK sdk) {
        return new ImageWidgetPayload(payload);
    }


    @Override
    public boolean isEmpty(final ImageWidgetPayload data) {
        // A payload with images or a link but no positions still counts as empty.
        return data == null || data.positions.size() == 0;
    }

    public Set<Integer> getPositions() {
        Set<Integer> result = new LinkedHashSet<Integer>();
        final ImageWidgetPayload payload = getStoredData();
        if (!isEmpty(payload)) {
            // The payload's own set is returned, not a copy, so a caller that edits it changes the
            // stored payload.
            result = payload.positions;
        }
        return result;
    }

}
