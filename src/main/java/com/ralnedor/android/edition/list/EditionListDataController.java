/*
 * Builds the controller that loads the edition list. Its data store wraps fetched items in an
 * EditionListApiResponse. Its fetcher creates the Retrofit EditionApi and enqueues loadEditions
 * with the fetcher's shared callback. Loaded results are announced under the filter string
 * returned by getIntentFilterString.
 */
package com.ralnedor.android.edition.list;

import android.content.Context;

import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.api.ApiDataStore;
import com.ralnedor.android.data.ApiDataController;
import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.edition.EditionApi;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.metrics.TrackingObject;

import java.util.List;

public class EditionListDataController
        extends ApiDataController<EditionListApiResponse, EditionInfo> {

    public EditionListDataController(Context context, String url) {
        // The class's simple name serves as the namespace; the false flag is passed unchanged to
        // ApiDataController.
        super(context, url, EditionListDataController.class.getSimpleName(), false);
    }

    @Override
    protected ApiDataStore<EditionListApiResponse, EditionInfo> createDataStore() {
        return new ApiDataStore<EditionListApiResponse, EditionInfo>() {
            @Override
            protected EditionListApiResponse createInstance(final List<EditionInfo> listItems,
                    final Modulous modulous, final TrackingObject tracking) {
                // The ad module and tracking data are dropped; only the list items are kept.
                return new EditionListApiResponse(listItems);
            }
        };
    }

    @Override
    protected DataFetcher<EditionListApiResponse> createDataFetcher() {
        return new ApiDataFetcher<EditionListApiResponse>(getBaseUrl(), getCallback()) {

            private EditionApi api;

            @Override
            protected void createApi() {
                // call dereferences api, so it relies on createApi having run first.
                api = restAdapter.create(EditionApi.class);
            }

            @Override
            public void call() {
                api.loadEditions().enqueue(retrofitCallback);
                System.out.println("Executing retrieve edtions call");
            }
        };
    }

    @Override
    protected String getIntentFilterString() {
        return FILTER_EDITION;
    }

    private static final String FILTER_EDITION = "Filter:EditionsLoaded";

}
