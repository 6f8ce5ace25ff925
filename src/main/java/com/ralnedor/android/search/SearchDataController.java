/*
 * Runs search requests for the currently selected edition. setSearchTerm stores the term and
 * forces a request only when the term is non-empty. The fetcher built here reads that stored term
 * when call() runs, so the term must be set before the request goes out. The data store wraps
 * returned item lists in SearchApiResponse objects.
 */
package com.ralnedor.android.search;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.api.ApiDataStore;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.data.ApiDataController;
import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.metrics.TrackingObject;

import java.util.List;

public class SearchDataController extends ApiDataController<SearchApiResponse, Entry> {

    private static final String FILTER_SEARCH = "Filter:SearchData";
    /**
     * Shared with the fetcher's call(); a null or empty term is still stored but triggers no
     * request.
     */
    private String searchTerm;

    public SearchDataController(Context context, String apiBaseUrl) {
        super(context, apiBaseUrl, SearchDataController.class.getSimpleName(), false);
    }

    @Override
    protected ApiDataStore<SearchApiResponse, Entry> createDataStore() {
        return new ApiDataStore() {
            @Override
            protected final ApiResponse createInstance(List items, Modulous modulous, TrackingObject trackingObject) {
                return new SearchApiResponse(items);
            }
        };
    }

    @Override
    protected DataFetcher<SearchApiResponse> createDataFetcher() {
        return new ApiDataFetcher<SearchApiResponse>(getBaseUrl(), getCallback()) {
            private SearchApi api;

            @Override
            protected final void createApi() {
                // restAdapter comes from ApiDataFetcher; createApi must run before call(), or api
                // is still null there.
                api = restAdapter.create(SearchApi.class);
            }

            @Override
            public final void call() {
                // The edition is looked up on every call, so a change of the selected edition
                // applies to the next search.
                String edition = DataControllerManager.getDataController(SelectedEditionDataController.class).getSelectedEdition().getId();
                api.searchEntries(edition, searchTerm).enqueue(retrofitCallback);
            }
        };
    }

    public void setSearchTerm(String search) {
        searchTerm = search;
        if (StringUtils.stringNotNullOrEmpty(search)) {
            forceRequestData();
        }
    }

    @Override
    protected String getIntentFilterString() {
        return FILTER_SEARCH;
    }
}
