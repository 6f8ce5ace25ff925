/*
 * Keeps the last API response as three fields: results list, ad module and tracking object. get
 * asks the subclass to assemble a new response of its own type from those fields.
 */
package com.ralnedor.android.api;

import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.data.IDataStore;
import com.ralnedor.android.metrics.TrackingObject;

import java.util.List;

public abstract class ApiDataStore<ApiClass extends ApiResponse<T>,T> implements
        IDataStore {

    protected TrackingObject trackingObject;
    protected Modulous modulous;

    public List<T> resultsList;

    @Override
    public void store(final Object data) {
        // Passes through to the typed overload, so any subclass override of store(ApiClass) also
        // runs for untyped calls.
        store((ApiClass) data);
    }

    public void store(final ApiClass data) {
        resultsList = data != null ? data.getResults() : null;
        modulous = data != null ? data.modulous : null;
        trackingObject = data != null ? data.tracking : null;
    }

    @Override
    public final void restore(final Object data) {
        // Unlike store, this copies the fields directly and never calls store(ApiClass), so extra
        // state that a subclass sets there is not set on restore.
        final ApiResponse<T> response = (ApiClass) data;

        resultsList = response != null ? response.getResults() : null;
        modulous = response != null ? response.modulous : null;
        trackingObject = response != null ? response.tracking : null;
    }

    @Override
    public ApiClass get() {
        return createInstance(resultsList, modulous, trackingObject);
    }

    protected abstract ApiClass createInstance(final List<T> results,
                                            final Modulous modulous,
                                            final TrackingObject trackingObject);

    @Override
    public final void clear() {
        resultsList = null;
    }
}
