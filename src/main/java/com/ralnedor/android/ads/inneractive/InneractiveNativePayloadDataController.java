/*
 * Supplies Inneractive native ad positions. getPayloadForFlight takes the
 * inneractive_mobile_native provider's payload from an ad flight, and createAdPayload wraps it in
 * InneractiveNativePayload. getPositions then reads positions back from the stored data. When
 * BaseSectionDataController's debug position list is non-empty, both getPayloadForFlight and
 * getPositions ignore real data and use the debug positions instead.
 */
package com.ralnedor.android.ads.inneractive;

import android.content.Context;

import com.ralnedor.android.ads.AdDataController;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdFlight;
import com.ralnedor.android.ads.flights.AdFlightProvider;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.flights.AdPayloadPosition;
import com.ralnedor.android.ads.sdk.AdSDK;
import com.ralnedor.android.sections.BaseSectionDataController;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class InneractiveNativePayloadDataController extends
        AdDataController<InneractiveNativePayload> {

    public InneractiveNativePayloadDataController(
            final Context context, final String environment) {
        super(context, "InneractiveNativePayloadDataController", "inneractive_mobile_native",
                environment);
    }

    @Override
    protected AdPayload getPayloadForFlight(AdFlight adFlight) {
        // A non-empty debug list replaces the incoming flight with a synthetic one whose provider
        // carries the debug positions, so the real flight's contents are discarded.
        if (BaseSectionDataController.DEBUG_INNERACTIVE_POSITIONS.size() > 0) {
            adFlight = new AdFlight();
            final AdFlightProvider debugProvider = new AdFlightProvider();
            debugProvider.payload = generateDebugPayload();
            adFlight.inneractive_mobile_native = debugProvider;
        }

        // A flight without this provider yields a null payload.
        return adFlight.inneractive_mobile_native != null
                ? adFlight.inneractive_mobile_native.payload
                : null;
    }

    @Override
    protected InneractiveNativePayload createAdPayload(final AdPayload adPayload,
            final AdConfigPayload adConfigPayload, final AdSDK adSDK) {
        return new InneractiveNativePayload(adPayload);
    }

    @Override
    public boolean isEmpty(final InneractiveNativePayload data) {
        // Null data, or a payload whose positions all failed to parse or were absent, counts as
        // empty; size() is reached only for non-null data, whose set the constructor always
        // creates.
        return data == null || data.positions.size() == 0;
    }

    public Set<Integer> getPositions() {
        final Set<Integer> positions;

        // The debug list is copied into a HashSet, so duplicates collapse and its order is not
        // kept, unlike the insertion-ordered set built from stored data.
        if (BaseSectionDataController.DEBUG_INNERACTIVE_POSITIONS.size() > 0) {
            positions = new HashSet<>();
            for (final Integer position : BaseSectionDataController.DEBUG_INNERACTIVE_POSITIONS) {
                positions.add(position);
            }
        } else {
            final InneractiveNativePayload data = getStoredData();
            if (!isEmpty(data)) {
                // Returns the stored payload's own set, so a caller that changes the result
                // changes the stored payload.
                positions = data.positions;
            } else {
                positions = new LinkedHashSet<>();
            }
        }

        return positions;
    }

    private AdPayload generateDebugPayload() {
        final AdPayload payload = new AdPayload();

        final AdPayloadPosition[] adPayloadPositions =
                new AdPayloadPosition[BaseSectionDataController.DEBUG_INNERACTIVE_POSITIONS.size()];
        for (int i = 0; i < BaseSectionDataController.DEBUG_INNERACTIVE_POSITIONS.size(); i++) {
            final AdPayloadPosition position = new AdPayloadPosition();
            // Each debug integer becomes a string so InneractiveNativePayload parses it like
            // server data; for example, a debug list of 2 and 5 becomes positions "2" and "5".
            position.position = String.valueOf(BaseSectionDataController.DEBUG_INNERACTIVE_POSITIONS.get(i));
            adPayloadPositions[i] = position;
        }
        payload.positions_v4 = adPayloadPositions;

        return payload;
    }
}
