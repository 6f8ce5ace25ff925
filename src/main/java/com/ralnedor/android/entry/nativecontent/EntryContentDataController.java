/*
 * Fetches and caches the content response for one entry, keyed by the entry id. getInstance reuses
 * a controller found in DataControllerManager under the id-based name, or else builds a new one.
 * The constructor installs a memory store that also saves each stored response to the database
 * asynchronously. Its fetcher requests the content over the network through
 * EntryApi.getRawContent. It also supplies a query for the saved row by id and converts a loaded
 * row with populate.
 */
package com.ralnedor.android.entry.nativecontent;

import android.support.v4.app.FragmentActivity;

import com.fuzz.android.common.GlobalContext;
import com.ralnedor.android.R;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.BackedUpApiDataFetcher;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.DatabaseDataFetcher;
import com.ralnedor.android.data.MemoryDataStore;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.interfaces.EntryApi;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.io.Serializable;

import retrofit2.Callback;

public class EntryContentDataController extends
                                        DataController<EntryContentApiResponse> {
    protected Entry entry;
    public static final String FILTER_HTML = "Filter:EntryRawData";

    public EntryContentDataController(FragmentActivity activity,
                                      Entry entry) {
        // The id-based name, for example "EntryContentDataController:42" for id "42", is the name
        // that getInstance and instanceAvailable use to look up the controller.
        super(activity, getUniqueId(entry.getId()), true);
        this.entry = entry;
        setDataStore(new EntryContentDataStore());
    }

    private static String getUniqueId(String id) {
        return "EntryContentDataController:" + id;
    }

    @Override
    protected String getIntentFilterString() {
        // A filter per entry, for example "Filter:EntryRawData:42", so each entry gets its own
        // filter string.
        return FILTER_HTML + ":" + entry.getId();
    }

    public static EntryContentDataController getInstance(FragmentActivity activity,
                                                         Entry entry) {
        EntryContentDataController dataController = (EntryContentDataController)
                DataControllerManager.getDataControllerByName
                (getUniqueId(entry.getId()));

        // If no controller is found under that name, a new one is built; this method itself does
        // not register it.
        if (dataController == null) {
            dataController = new EntryContentDataController(activity, entry);
        }
        return dataController;
    }

    public static boolean instanceAvailable(FragmentActivity activity, Entry entry) {
        // This only checks for an existing controller; unlike getInstance, it never creates one.
        return DataControllerManager.getDataControllerByName(getUniqueId(entry.getId()))
                != null;
    }

    @Override
    public boolean isEmpty(
            EntryContentApiResponse
                    response) {
        // A null response counts as empty, as does a response that reports itself empty.
        return response == null || response.isEmpty();
    }

    @Override
    protected DataFetcher<EntryContentApiResponse> createDataFetcher() {
        AppOptionsProvider.getSharedProvider();
        AppOptionsProvider.getSharedProvider();
        // The endpoint always comes from the production string resource.
        final String endpoint = GlobalContext.getContext().getString(R.string.Endpoint_Production);
        return new EntryContentDataFetcher(endpoint, this);
    }

    protected EntryApi getApi() {
        // The cast relies on the fetcher being the EntryContentDataFetcher from createDataFetcher;
        // api is set only once createApi has run.
        return ((EntryContentDataFetcher) getDataFetcher()).api;
    }

    protected Callback<EntryContentApiResponse> getRetrofitCallback() {
        return ((ApiDataFetcher) getDataFetcher()).retrofitCallback;
    }

    private static final String STORED_CONTENT_API = "StoredContentApi";

    @Override
    protected String overrideInstanceDataKey() {
        // Every entry's controller returns this same fixed key.
        return STORED_CONTENT_API;
    }

    private final class EntryContentDataStore extends MemoryDataStore {

        @Override
        public final void store(Object data) {
            final EntryContentApiResponse response = (EntryContentApiResponse) data;
            // Memory is updated before the database save. The save skips a null response and runs
            // asynchronously, so store can return before the row is written.
            super.store(response);
            // Only persist to the database outside of test mode
            if (!DataControllerManager.testMode && response != null) {
                response.async().save();
            }
        }
    }

    private final class EntryContentDataFetcher extends BackedUpApiDataFetcher {

        private EntryApi api;

        public EntryContentDataFetcher(String endpoint, EntryContentDataController
                dataController) {

            super(endpoint, dataController, DatabaseDataFetcher.Type.MODEL);
        }

        @Override
        protected final boolean isRawResponseEmpty(Object response) {
            return ((EntryContentApiResponse) response).isEmpty();
        }

        @Override
        protected final boolean isConvertedResponseEmpty(
                Serializable convertedResult) {
            return ((EntryContentApiResponse) convertedResult).isEmpty();
        }

        @Override
        protected final Serializable convertDatabaseResultToResponse(Object databaseResult) {
            // The database result is cast, and the result of populate() is returned as the
            // converted response.
            return ((EntryContentApiResponse) databaseResult).populate();
        }

        @Override
        protected final void createApi() {
            api = restAdapter.create(EntryApi.class);
        }

        @Override
        protected final void callWithNetwork() {
            // Sends the entry's edition id and id; for example, edition "us" and id "42" request
            // "us/entry/42". The result goes to the shared retrofitCallback.
            api.getRawContent(entry.getEdition_id(), entry.getId())
                    .enqueue(retrofitCallback);
        }

        @Override
        protected final QueryTransaction createTransaction(QueryTransaction.QueryResultCallback
                listener) {
            // Selects the row whose primary key equals this controller's entry id.
            QueryTransaction.Builder builder = new QueryTransaction.Builder<>(
                    SQLite.select().from(EntryContentApiResponse.class)
                    .where(EntryContentApiResponse_Table.id.eq(entry.getId()))
                    );
            builder.queryResult(listener);
            return builder.build();
        }
    }

}
