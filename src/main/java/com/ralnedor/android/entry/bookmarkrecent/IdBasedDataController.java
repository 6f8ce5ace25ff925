/*
 * Shared base for controllers that store only entry ids locally and fetch the full entries from
 * the server. Subclasses supply the table and its select queries. The nested fetcher sends the ids
 * to BookmarkApi, or calls back straight away when there are none. It rebuilds the response
 * offline by joining the Entry table with the subclass's id table. Responses are wrapped in
 * SectionApiResponse through the nested data store.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import android.content.Context;

import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.api.ApiDataStore;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.data.ApiDataController;
import com.ralnedor.android.data.BackedUpApiDataFetcher;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.DatabaseDataFetcher;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.Entry_Table;
import com.ralnedor.android.metrics.TrackingObject;
import com.ralnedor.android.sections.SectionApiResponse;
import com.ralnedor.android.utils.ListUtils;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class IdBasedDataController<TIdModel extends IdModel> extends ApiDataController<SectionApiResponse, Entry> {
    private ModelQueriable<TIdModel> selectAllQuery;
    private ModelQueriable<TIdModel> selectAllIdsQuery;

    public IdBasedDataController(Context context, String url, String uniqueID) {
        super(context, url, uniqueID, true);
    }

    @Override
    protected ApiDataStore<SectionApiResponse, Entry> createDataStore() {
        return new IdBasedDataStore();
    }

    @Override
    protected DataFetcher<SectionApiResponse> createDataFetcher() {
        return new IdBasedDataFetcher<>(getBaseUrl(), this, DatabaseDataFetcher.Type.COLLECTION);
    }

    protected abstract ModelQueriable<TIdModel> createSelectAllQuery();

    protected abstract ModelQueriable<TIdModel> createSelectAllIdsQuery();

    protected abstract Property<String> getEntryIdProperty();

    protected abstract Class<TIdModel> getTable();

    /**
     * Runs the select-ids query and collects each row's entry_id, in the query's order. A null
     * result gives an empty list, never null.
     */
    List<String> getIds() {
        List<TIdModel> allFromDb = getSelectAllIdsQuery().queryList();

        List<String> ids = new ArrayList<>();

        if (allFromDb != null) {
            for (TIdModel idModel : allFromDb) {
                ids.add(idModel.getEntry_id());
            }
        }
        return ids;
    }

    /**
     * Creates the query on first use and reuses the same instance after that. createSelectAllQuery
     * must therefore not depend on state that changes later.
     */
    public ModelQueriable<TIdModel> getSelectAllQuery() {
        if(selectAllQuery == null) {
            selectAllQuery = createSelectAllQuery();
        }
        return selectAllQuery;
    }

    public ModelQueriable<TIdModel> getSelectAllIdsQuery() {
        if(selectAllIdsQuery == null) {
            selectAllIdsQuery = createSelectAllIdsQuery();
        }
        return selectAllIdsQuery;
    }

    /**
     * Looks up one row whose entry id property equals entryId. DBFlow returns null when no row
     * matches.
     */
    public TIdModel selectById(String entryId) {
        Where<TIdModel> querySelect = SQLite.select()
                .from(getTable())
                .where(getEntryIdProperty().eq(entryId));
        return querySelect.querySingle();
    }

    /**
     * Wraps the result list, ad and tracking data into a SectionApiResponse, the response type
     * this controller is declared with.
     */
    public final class IdBasedDataStore extends ApiDataStore {
        @Override
        protected final ApiResponse createInstance(List list, Modulous modulous, TrackingObject trackingObject) {
            return new SectionApiResponse(list, modulous, trackingObject);
        }
    }

    /**
     * Fetches entries for a list of ids, with the local database as the backed-up source.
     */
    public static final class IdBasedDataFetcher<TIdModel extends IdModel> extends BackedUpApiDataFetcher {
        private List<String> idsList;
        private BookmarkApi api;

        protected IdBasedDataFetcher(String serverUrl, DataController dataController, int backupLocation) {
            super(serverUrl, dataController, backupLocation);
        }

        /**
         * An explicit id list overrides the stored ids for this fetch only.
         */
        public IdBasedDataFetcher(String serverUrl, DataController<SectionApiResponse> dataController, int backupLocation,
                                  List<String> idsList) {
            this(serverUrl, dataController, backupLocation);
            this.idsList = idsList;
        }

        @Override
        protected final void createApi() {
            api = restAdapter.create(BookmarkApi.class);
        }

        @Override
        protected final void callWithNetwork() {
            final IdBasedDataController<TIdModel> idBasedDataController = (IdBasedDataController<TIdModel>)dataController;

            // Fall back to the stored ids when no explicit ids were given
            List<String> ids;
            if(idsList == null || idsList.isEmpty()) {
                ids = idBasedDataController.getIds();
            }
            else {
                ids = idsList;
            }

            // With no ids at all, success is reported with a null response and no network request
            // is made.
            if(ids.isEmpty()) {
                callback.onSuccess(null);
            }
            else {
                // The ids are joined with commas into the entry_ids query parameter, for example
                // ids a and b become "a,b".
                String bookmarkIdString = ListUtils.join(",", ids);
                Call<SectionApiResponse> retrofitCall = api.getBookmarks(bookmarkIdString);
                retrofitCall.enqueue(retrofitCallback);
            }
        }

        @Override
        protected final QueryTransaction createTransaction(QueryTransaction.QueryResultCallback queryResultCallback) {
            final IdBasedDataController<TIdModel> idBasedDataController = (IdBasedDataController<TIdModel>)dataController;
            // The transaction runs the controller's cached select-all query and delivers its rows
            // to the given callback.
            QueryTransaction.Builder transactionBuilder = new QueryTransaction.Builder<>(idBasedDataController.getSelectAllQuery());
            transactionBuilder.queryResult(queryResultCallback);
            return transactionBuilder.build();
        }

        @Override
        protected final boolean isRawResponseEmpty(Object response) {
            // The raw result is treated as a List, and an empty list counts as an empty response.
            return ((List)response).isEmpty();
        }

        @Override
        protected final boolean isConvertedResponseEmpty(Serializable response) {
            return ((SectionApiResponse)response).isEmpty();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final Serializable convertDatabaseResultToResponse(Object result) {
            // The result argument is not read; the response is built from a fresh query instead.
            SectionApiResponse response = new SectionApiResponse();

            // Loads all entries joined with the id table of this controller
            IdBasedDataController<BookmarkedEntry> dataController = (IdBasedDataController<BookmarkedEntry>)this.dataController;
			From<Entry> entryTable = SQLite.select().from(Entry.class);
			// An inner join keeps only the entries whose id has a matching row in the controller's
			// id table. Stored ids with no Entry row do not appear.
			Join join = new Join<>(entryTable, dataController.getTable(), Join.JoinType.INNER);
			entryTable.joins.add(join);
            // Entry id is matched against the table-qualified entry id column. Rows are sorted by
            // bookmark time descending, newest first.
            response.setResults(join.on(Entry_Table.id.withTable().eq((IConditional)dataController.getEntryIdProperty().withTable()))
                    .orderBy(BookmarkedEntry_Table.time, false).queryList());
            return response;
        }
    }
}
