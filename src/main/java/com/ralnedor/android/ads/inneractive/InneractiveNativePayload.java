/*
 * Wraps an AdPayload as a view model and turns its positions_v4 entries into an insertion-ordered
 * set of integers. The data controller in this package reads that set to decide emptiness and to
 * hand positions to callers. Equality and hashing look only at the set, so two payloads with the
 * same positions compare equal whatever their other fields hold.
 */
package com.ralnedor.android.ads.inneractive;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.flights.AdPayloadPosition;
import com.ralnedor.android.base.BaseViewModel;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class InneractiveNativePayload extends BaseViewModel<AdPayload> implements Serializable {

    /**
     * Never null after construction, because both constructor branches assign a new set; a payload
     * without positions_v4 gets an empty one.
     */
    final Set<Integer> positions;

    public InneractiveNativePayload(final AdPayload data) {
        super(data);

        final AdPayloadPosition[] adPayloadPositions = data.positions_v4;
        if (adPayloadPositions != null) {
            positions = new LinkedHashSet<>();
            for (int i = 0; i < adPayloadPositions.length; i++) {
                try {
                    final AdPayloadPosition adPayloadPosition = adPayloadPositions[i];
                    // Integer.valueOf parses the position string, so "3" adds 3 and a repeated "3"
                    // is ignored by the set. A non-numeric entry throws NumberFormatException,
                    // which is logged and skipped so the remaining entries still load.
                    positions.add(Integer.valueOf(adPayloadPosition.position));
                } catch (NumberFormatException e) {
                    FZLog.throwable(InneractiveNativePayload.class.getSimpleName(), e);
                }
            }
        } else {
            positions = new LinkedHashSet<>();
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final InneractiveNativePayload that = (InneractiveNativePayload) o;

        return !(positions != null ? !positions.equals(that.positions) : that.positions != null);
    }

    @Override
    public int hashCode() {
        return (positions != null ? positions.hashCode() : 0) * 31;
    }
}
