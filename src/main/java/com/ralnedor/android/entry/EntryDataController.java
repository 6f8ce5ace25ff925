/*
 * Loads and caches one entry per controller. Instances are looked up in DataControllerManager
 * under the name "EntryDataController:" plus the entry id, and a new one is built when none is
 * found. A full fetch calls the API with the entry's edition and id, and convertEntryToResponse
 * wraps a bare Entry into an EntryApiResponse. The in-memory store also writes each stored entry
 * to the database, merging in fields kept from the row already saved.
 */
package com.ralnedor.android.entry;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnedor.android.data.AppDatabase;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.IDataStore;
import com.ralnedor.android.data.MemoryDataStore;
import com.ralnedor.android.device.DeviceQualifier;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

public class EntryDataController extends BaseEntryDataController<EntryApiResponse> {
    private static final String STORED_API = "StoredApi";
    public static final String FILTER_ENTRY = "Filter:Entry";
    /**
     * Static and reassigned by every constructor; getSlideShowUrl reads it, so at least one
     * controller must have been constructed first.
     */
    private static DeviceQualifier deviceQualifier;

    public EntryDataController(Context context, String baseUrl, @NonNull Entry entry) {
        super(context, baseUrl, getUniqueId(entry.id), entry);
        deviceQualifier = new DeviceQualifier(context);
    }

    public static EntryDataController getInstance(Context context, String baseUrl, @NonNull Entry entry) {
        // The cast assumes the name registered for this entry id belongs to an
        // EntryDataController.
        EntryDataController dataController = (EntryDataController) DataControllerManager.getDataControllerByName(getUniqueId(entry.id));

        if (dataController == null) {
            dataController = new EntryDataController(context, baseUrl, entry);
        }

        return dataController;
    }

    private static String getUniqueId(final String entryId) {
        // For example, entry id "42" gives "EntryDataController:42".
        return EntryDataController.class.getSimpleName() + ":" + entryId;
    }

    public static String getSlideShowUrl(String baseUrl, String slideShowId, String entryId) {
        SelectedEditionDataController selectedEditionDataController =
                DataControllerManager.getDataController(SelectedEditionDataController.class);
        // With base B, edition E, entry 42, slideshow 7 and device D, this yields
        // "BE/entry/42/slideshow/7.html?device=D"; baseUrl must therefore supply its own trailing
        // separator.
        return String.format("%s%s/entry/%s/slideshow/%s.html?device=%s",
                baseUrl,
                selectedEditionDataController.getSelectedEdition().getId(),
                entryId,
                slideShowId,
                deviceQualifier.getDevice());
    }

    @Override
    public void requestDataAsyncFullEntry() {
        getApi().getEntry(entry.edition_id, entry.id).enqueue(getRetrofitCallback());
    }

    @Override
    protected String getIntentFilterString() {
        // For example, entry id "42" gives "Filter:Entry:42".
        return EntryDataController.FILTER_ENTRY + ":" + entry.id;
    }

    @Override
    public boolean isEmpty(EntryApiResponse entry) {
        // Empty means no response at all or a response whose single entry is missing.
        return entry == null || entry.getResults() == null || entry.getResults().isEmpty();
    }

    @Override
    protected IDataStore<EntryApiResponse> createDataStore() {
        return new EntryDataStore();
    }

    @Override protected EntryApiResponse convertEntryToResponse(Entry entryToConvert) {
        EntryApiResponse response = new EntryApiResponse();
        response.results = new EntryApiResults();
        response.results.entry = entryToConvert;
        return response;
    }

    @Override protected String overrideInstanceDataKey() {
        return STORED_API;
    }

    /**
     * Keeps the response in memory first, then, outside test mode, persists its entry. It first
     * looks up any saved row with the same id so that a fresh API copy does not wipe locally kept
     * values.
     */
    final class EntryDataStore extends MemoryDataStore {
        @Override
        public final void store(Object o) {
            final EntryApiResponse response = (EntryApiResponse) o;
            super.store(response);
            if (!DataControllerManager.testMode) {
                final Entry singleResult = response.getSingleResult();
                if (!DataControllerManager.testMode && singleResult != null) {
                    DatabaseDefinition definition = FlowManager.getDatabase(AppDatabase.class);
                    QueryTransaction<Entry> queryTransaction = new QueryTransaction.Builder<>(SQLite.select().from(Entry.class).where(Entry_Table.id.eq(
                            singleResult
                                    .id))).querySingleResult(
                            new QueryTransaction.QueryResultSingleCallback<Entry>() {
                                @Override public void onSingleQueryResult(QueryTransaction transaction, @Nullable Entry modelEntry) {
                                    // Keep the stored position, offline HTML and section link of an already saved entry
                                    if (modelEntry != null) {
                                        // Position, offline HTML and section link come from the
                                        // saved row; with no saved row the entry is saved exactly
                                        // as received.
                                        singleResult.setPosition(modelEntry.getPosition());
                                        singleResult.setHtmlBlob(modelEntry.htmlBlob);
                                        singleResult.setSection_link(modelEntry.section_link);
                                    }
                                    // The save happens inside the query callback, so the merge
                                    // always finishes before the write.
                                    singleResult.async().save();
                                }
                            }).build();
                    Transaction transaction = definition.beginTransactionAsync(queryTransaction).build();
                    transaction.execute();
                }
            }
        }
    }
}
