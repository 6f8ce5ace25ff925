/*
 * Base for controllers that load a single entry, either from the local database row matching the
 * entry's id or from the network. The constructor stores the URL and entry, then installs the
 * subclass's data store. The fetcher comes from createDataFetcher: database results become
 * responses through convertEntryToResponse, and network loads go to the abstract
 * requestDataAsyncFullEntry. Subclasses issue that request themselves using getApi and
 * getRetrofitCallback.
 */
package com.ralnedor.android.entry;

import android.content.Context;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.BackedUpApiDataFetcher;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.DatabaseDataFetcher;
import com.ralnedor.android.data.IDataStore;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.interfaces.EntryApi;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.io.Serializable;

import retrofit2.Callback;

public abstract class BaseEntryDataController<TResponse extends Serializable>
        extends DataController<TResponse> {

    public BaseEntryDataController(Context context, String baseUrl, String namespace, Entry entry) {
        super(context, namespace, true);
        this.baseUrl = baseUrl;
        this.entry = entry;
        // This runs inside the constructor, before any subclass field initializers, so a subclass
        // createDataStore must not depend on its own fields.
        setDataStore(createDataStore());
    }

    protected SelectedEditionDataController getSelectedEditionDataController() {
        // Looks up the shared controller by class; the cast assumes the registered instance has
        // that type.
        return (SelectedEditionDataController) DataControllerManager
                .getDataController(SelectedEditionDataController.class);
    }

    @Override
    protected DataFetcher<TResponse> createDataFetcher() {
        return new EntryDataFetcher<TResponse>(baseUrl, this) {
            @Override
            protected TResponse convertDatabaseResultToResponse(Object result) {
                // The database query in createTransaction selects from Entry, so the result is
                // cast to Entry.
                Entry entry = (Entry) result;
                return convertEntryToResponse(entry);
            }
        };
    }

    protected EntryApi getApi() {
        // This works only while the fetcher is the EntryDataFetcher built by createDataFetcher,
        // and api is non-null only after createApi has run.
        return ((EntryDataFetcher) getDataFetcher()).api;
    }

    protected abstract TResponse convertEntryToResponse(Entry entry);

    public String getBaseUrl() {
        return baseUrl;
    }

    protected abstract IDataStore<TResponse> createDataStore();

    abstract class EntryDataFetcher<TResponse extends Serializable>
            extends BackedUpApiDataFetcher<TResponse, Entry> {

        protected EntryApi api;

        protected EntryDataFetcher(final String baseUrl,
                final BaseEntryDataController<TResponse> dataController) {
            super(baseUrl, dataController, DatabaseDataFetcher.Type.MODEL);
        }

        @Override
        protected void createApi() {
            api = restAdapter.create(EntryApi.class);
        }

        @Override
        protected void callWithNetwork() {
            // Network loads are handed back to the outer controller's abstract
            // requestDataAsyncFullEntry.
            requestDataAsyncFullEntry();
        }

        @Override
        protected QueryTransaction createTransaction(final QueryTransaction.QueryResultCallback<Entry> callback) {
            // Matches rows on the id of the entry passed to the outer controller's constructor.
            return new QueryTransaction.Builder<Entry>(SQLite.select()
                    .from(Entry.class)
                    .where(Entry_Table.id.eq(BaseEntryDataController.this.entry.id))).queryResult(callback)
                    .build();
        }

        @Override
        public void onSuccess(final TResponse response) {
            FZLog.d(BaseEntryDataController.class.getSimpleName(), "onSuccess()");
            super.onSuccess(response);
        }

        @Override
        public void onFailure(final DataResponseError responseError) {
            FZLog.d(BaseEntryDataController.class.getSimpleName(), "onFailure()");
            super.onFailure(responseError);
        }

        @Override
        public void onEmpty() {
            FZLog.d(BaseEntryDataController.class.getSimpleName(), "onEmpty()");
            super.onEmpty();
        }
    }

    protected Callback<TResponse> getRetrofitCallback() {
        // Exposes the fetcher's Retrofit callback; the cast requires the current fetcher to be an
        // ApiDataFetcher.
        return ((ApiDataFetcher) getDataFetcher()).retrofitCallback;
    }

    protected abstract void requestDataAsyncFullEntry();

    private String baseUrl;
    protected final Entry entry;
}
