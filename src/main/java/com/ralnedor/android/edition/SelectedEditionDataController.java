/*
 * Keeps the user's selected edition as a single SelectedEdition row with id 0, cached in memory by
 * SelectedEditionDataStore and persisted with DBFlow. Reads lazily load that row from the database
 * on the first cache miss. Each store deletes both EditionInfo and SelectedEdition tables before
 * saving. getSelectedEdition layers an in-memory override id and a default id of "us" over the
 * stored row. The legacy id lets SelectAnEditionFragment turn a bare stored id into a full edition
 * from the fetched list.
 */
package com.ralnedor.android.edition;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.fuzz.android.util.FZLog;
import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.DatabaseDataFetcher;
import com.ralnedor.android.data.MemoryDataStore;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

public class SelectedEditionDataController extends DataController<SelectedEdition> {

    /**
     * Selects the row with id 0, which is the only id the data store ever writes.
     */
    private static final ModelQueriable<SelectedEdition> SELECTED_EDITION_QUERY = new Select().
            from(SelectedEdition.class).where(SelectedEdition_Table.id.eq(0));

    /**
     * An empty or null value means no override, because getSelectedEdition tests it with
     * TextUtils.isEmpty.
     */
    private String editionIdOverride = "";
    /**
     * A pending legacy edition id; null or empty means none, per hasLegacyEditionId.
     */
    private String legacyEditionId;

    final static String FILTER_SELECTED_EDITION = "Filter:SelectedEdition";

    public SelectedEditionDataController(Context context) {
        super(context, SelectedEditionDataController.class.getSimpleName(), false);
        setDataStore(new SelectedEditionDataStore());
    }

    public void setLegacyEditionId(String legacyEditionId) {
        this.legacyEditionId = legacyEditionId;
    }

    public boolean hasLegacyEditionId() {
        return StringUtils.stringNotNullOrEmpty(legacyEditionId);
    }

    public String getLegacyEditionId() {
        return legacyEditionId;
    }

    /**
     * Replaces the edition on the stored object (or on a new one when nothing is stored) and marks
     * the controller SUCCESS.
     */
    public void storeEditionFromSelectAnEditionFragment(EditionInfo edition) {
        SelectedEdition selectedEdition = getStoredData();
        if (selectedEdition == null) {
            selectedEdition = new SelectedEdition();
        }
        selectedEdition.setEdition(edition);
        storeResponseData(selectedEdition);
        setState(State.SUCCESS);
    }

    /**
     * Merges the given edition into the existing one through mergeFromResults; when nothing is
     * stored, the merge starts from a blank EditionInfo.
     */
    public void storeResultsEdition(EditionInfo edition) {
        SelectedEdition selectedEdition = getStoredData();
        if (selectedEdition == null) {
            selectedEdition = new SelectedEdition();
            selectedEdition.setEdition(new EditionInfo());
        }
        selectedEdition.getEdition().mergeFromResults(edition);
        storeResponseData(selectedEdition);
        setState(State.SUCCESS);
    }

    /**
     * Triggers a database load on first use, because the data store reads the row on a memory
     * miss.
     */
    public boolean isAnEditionSelected() {
        return getStoredData() != null;
    }

    /**
     * Static shortcut that returns the id of the override, the stored edition, or the "us"
     * default, in that order.
     */
    public static String getEdition() {
        SelectedEditionDataController selectedEditionDataController =
                DataControllerManager.getDataController(SelectedEditionDataController.class);
        EditionInfo selectedEdition = selectedEditionDataController.getSelectedEdition();
        return selectedEdition.getId();
    }

    public EditionInfo getSelectedEdition() {
        EditionInfo selectedEdition = null;
        // An override wins over stored data; for example, an override of "uk" returns a fresh
        // EditionInfo whose only field set is id "uk".
        if (!TextUtils.isEmpty(editionIdOverride)) {

            selectedEdition = new EditionInfo().setId(editionIdOverride);
        } else {
            SelectedEdition storedData = getStoredData();
            // With no stored row, a new EditionInfo with id "us" is returned and is not saved.
            selectedEdition = storedData == null ? new EditionInfo().setId("us") : storedData.getEdition();
        }
        return selectedEdition;
    }

    @Override
    protected String getIntentFilterString() {
        return FILTER_SELECTED_EDITION;
    }

    @Override
    protected DataFetcher<SelectedEdition> createDataFetcher() {
        // Loads the id 0 row in a DBFlow query transaction and reports it as a single model
        // through the fetcher listener.
        return new DatabaseDataFetcher<SelectedEdition>(getCallback()) {
            @Override
            protected QueryTransaction createTransaction() {
                QueryTransaction.Builder builder = new QueryTransaction.Builder<>(SELECTED_EDITION_QUERY);
                builder
                        .queryResult(getListener(DatabaseDataFetcher.Type.MODEL));
                QueryTransaction transaction = builder.build();
                return transaction;
            }
        };
    }

    @Override
    public boolean isEmpty(SelectedEdition data) {
        // A row that has no EditionInfo attached counts as empty.
        return data == null || data.getEdition() == null;
    }

    private final class SelectedEditionDataStore extends MemoryDataStore<SelectedEdition> {

        @Override
        public SelectedEdition get() {
            return loadEdition();
        }

        @Override
        public void store(SelectedEdition model) {
            // clear deletes every EditionInfo and SelectedEdition row, so after saving only this
            // selection and its edition remain on disk.
            clear();
            super.store(model);
            // Forcing id 0 makes SELECTED_EDITION_QUERY find the row; the edition is saved before
            // the row so the edition_id it refers to exists.
            model.id = 0;
            model.getEdition().save();
            model.save();
        }

        private SelectedEdition loadEdition() {
            SelectedEdition selectedEdition;
            try {
                // Serves the memory copy first; on a miss it queries the database and caches the
                // result, even when that result is null.
                selectedEdition = super.get();
                if (selectedEdition == null) {
                    selectedEdition = SELECTED_EDITION_QUERY.querySingle();
                    super.store(selectedEdition);
                }
            } catch (SQLiteException e) {
                Crashlytics.logException(e);
                FZLog.throwable(SelectedEditionDataController.class.getSimpleName(), e);
                selectedEdition = null;
            }
            return selectedEdition;
        }

        @Override
        public void clear() {
            // Deletes every row of both tables rather than only the selection row.
            Delete.tables(EditionInfo.class, SelectedEdition.class);
        }

    }

    /**
     * Writes the override onto the shared controller instance from DataControllerManager;
     * clearEditionIdOverride resets it to "".
     */
    public static void setEditionIdOverride(String editionIdOverride) {
        SelectedEditionDataController dataController =
                DataControllerManager.getDataController(SelectedEditionDataController.class);
        dataController.editionIdOverride = editionIdOverride;
    }

    public static void clearEditionIdOverride() {
        SelectedEditionDataController dataController =
                DataControllerManager.getDataController(SelectedEditionDataController.class);
        dataController.editionIdOverride = "";
    }
}
