/*
 * Base for API responses: each subclass supplies the results list, and this class carries tracking
 * and ad module data alongside it. Both are transient and are written and read by hand through
 * CacheUtils during Java serialization.
 */
package com.ralnedor.android.api;

import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.metrics.TrackingObject;
import com.ralnedor.android.utils.CacheUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public abstract class ApiResponse<Result> implements Serializable {

    public transient TrackingObject tracking;
    public transient Modulous modulous;

    public abstract List<Result> getResults();

    public boolean isEmpty() {
        // A null list and an empty list both count as empty.
        return getResults() == null || getResults().isEmpty();
    }

    @Override
    public boolean equals(final Object o) {

        // Equality rests only on the flights' banner provider: two responses are equal when both
        // have one and the two match. Otherwise the result is false, even when a response is
        // compared with itself.
        final ApiResponse response = (ApiResponse) o;

        if (response == null || response.modulous == null || response.modulous.flights == null ||
                response.modulous.flights.getBannerProvider() == null) {
            return false;
        }

        if (modulous != null && modulous.flights != null && modulous.flights.getBannerProvider() != null) {
            return response.modulous.flights.getBannerProvider().equals(modulous.flights.getBannerProvider());
        }

        return false;
    }

    private void writeObject(final ObjectOutputStream outStream) throws IOException {
        // Default fields go first, then modulous, then tracking. readObject must read them back in
        // this same order.
        outStream.defaultWriteObject();
        CacheUtils.saveInstanceState(modulous, outStream, ApiResponse.class);
        CacheUtils.saveInstanceState(tracking, outStream, ApiResponse.class);
    }

    private void readObject(final ObjectInputStream inStream) throws IOException, ClassNotFoundException {
        inStream.defaultReadObject();
        modulous = (Modulous) CacheUtils.restoreInstanceState(ApiResponse.class, inStream);
        tracking = (TrackingObject) CacheUtils.restoreInstanceState(ApiResponse.class, inStream);
    }
}
