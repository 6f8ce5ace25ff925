/*
 * Fetches one entry's HTML for the selected edition and keeps it in an in-memory store. Setting
 * the entry id triggers the request, and the fetcher reads the id and edition only when it
 * actually makes the call.
 */
package com.ralnedor.android.settings;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.MemoryDataStore;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.interfaces.EntryApi;

public class OfflineHTMLDownloadDataController extends DataController<String> {
    public OfflineHTMLDownloadDataController(Context context) {
        super(context, "OfflineDownloadDataController", false);
        setDataStore(new MemoryDataStore<String>());
    }

    private String currentEntryId;

    private static final String FILTER_OFFLINE_HTML = "Filter:OfflineHTMLDownloadDataController";

    /**
     * The id must be stored before requestData because the fetcher's call reads the field; each
     * call to this method issues a new request.
     */
    public void setCurrentEntryId(String currentEntryId) {
        this.currentEntryId = currentEntryId;
        requestData();
    }

    @Override
    protected DataFetcher<String> createDataFetcher() {
        return new ApiDataFetcher<String>(DataControllerManager.getBaseUrl(), getCallback()) {

            private EntryApi api;

            @Override
            protected final void createApi() {
                api = restAdapter.create(EntryApi.class);
            }

            @Override
            public final void call() {
                // The selected edition is looked up on every call, so a change of edition alters
                // the next request.
                api.getEntryHTML(DataControllerManager.getDataController(SelectedEditionDataController.class).getSelectedEdition().getId(), currentEntryId).enqueue(retrofitCallback);
            }
        };
    }

    @Override
    public boolean isEmpty(String data) {
        // Both null and an empty string count as having no data.
        return StringUtils.stringNullOrEmpty(data);
    }

    @Override
    protected String getIntentFilterString() {
        // Kept distinct from the native-content controller's filter string.
        return FILTER_OFFLINE_HTML;
    }
}
