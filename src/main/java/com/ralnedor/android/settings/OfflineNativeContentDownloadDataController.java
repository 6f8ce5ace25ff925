/*
 * Fetches one entry's raw native content for the selected edition into an in-memory store. It
 * mirrors the HTML controller: setting the entry id starts a request, and the fetcher reads the
 * current id and edition at call time. Emptiness is decided by EntryContentApiResponse itself.
 */
package com.ralnedor.android.settings;

import android.content.Context;

import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.MemoryDataStore;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.interfaces.EntryApi;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;

public class OfflineNativeContentDownloadDataController extends DataController<EntryContentApiResponse> {
    public OfflineNativeContentDownloadDataController(Context context) {
        super(context, "OfflineNativeContentDataController", false);
        setDataStore(new MemoryDataStore<EntryContentApiResponse>());
    }

    private String currentEntryId;

    private static final String FILTER_OFFLINE_NATIVE_CONTENT = "Filter:OfflineNativeContentDownloadDataController";

    /**
     * The field must be assigned before requestData, because the fetcher reads it when the call is
     * made.
     */
    public void setCurrentEntryId(String currentEntryId) {
        this.currentEntryId = currentEntryId;
        requestData();
    }

    @Override
    protected DataFetcher<EntryContentApiResponse> createDataFetcher() {
        return new ApiDataFetcher<EntryContentApiResponse>(DataControllerManager.getBaseUrl(), getCallback()) {

            private EntryApi api;

            @Override
            protected final void createApi() {
                api = restAdapter.create(EntryApi.class);
            }

            @Override
            public final void call() {
                // Edition id and entry id are both read here, so the values current when the
                // request runs are used.
                api.getRawContent(DataControllerManager.getDataController(SelectedEditionDataController.class).getSelectedEdition().getId(), currentEntryId).enqueue(retrofitCallback);
            }
        };
    }

    @Override
    public boolean isEmpty(EntryContentApiResponse data) {
        // Delegates to the response type's own emptiness rule so this controller and other users
        // agree.
        return EntryContentApiResponse.isEmpty(data);
    }

    @Override
    protected String getIntentFilterString() {
        // Distinct from the HTML controller's filter, so their broadcasts stay separate.
        return FILTER_OFFLINE_NATIVE_CONTENT;
    }
}
