/*
 * Keeps the bookmarked entries' ids and times in a local table and loads their full entries from
 * the server on request. The table queries here are fed into IdBasedDataController, which does the
 * fetching. loadFromIds starts one load for a given id list.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import android.content.Context;

import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DatabaseDataFetcher;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;

import java.util.List;

public class BookmarkDataController extends IdBasedDataController<BookmarkedEntry> {
    private static final String UNIQUE_ID = "BookmarkDataController";

    private static final String FILTER_BOOKMARK_RETRIEVAL = "Filter:BookmarkRetrievalDataController";

    public BookmarkDataController(Context context, String url) {
        super(context, url, UNIQUE_ID);
    }

    /**
     * Reuses the controller registered with the manager under UNIQUE_ID. If none is found, it
     * builds a new one from the manager's base URL.
     */
    public static BookmarkDataController getDataController(Context context) {
        BookmarkDataController controller = (BookmarkDataController)DataControllerManager.getDataControllerByName(UNIQUE_ID);

        if (controller == null) {
            controller = new BookmarkDataController(context, DataControllerManager.getBaseUrl());
        }

        return controller;
    }

    @Override
    public String getIntentFilterString() {
        return FILTER_BOOKMARK_RETRIEVAL;
    }

    @Override
    protected ModelQueriable<BookmarkedEntry> createSelectAllQuery() {
        // Passing false to orderBy sorts by time descending, so the most recently stored bookmark
        // comes first.
        return SQLite.select().from(BookmarkedEntry.class).orderBy(BookmarkedEntry_Table.time, false);
    }

    @Override
    protected ModelQueriable<BookmarkedEntry> createSelectAllIdsQuery() {
        // Selects only entry_id, in the same newest-first order. getIds reads just the id column
        // from each row.
        return SQLite.select(BookmarkedEntry_Table.entry_id).from(BookmarkedEntry.class).orderBy(BookmarkedEntry_Table.time, false);
    }
    @Override
    protected Property<String> getEntryIdProperty() {
        return BookmarkedEntry_Table.entry_id;
    }
    @Override
    protected Class<BookmarkedEntry> getTable() {
        return BookmarkedEntry.class;
    }


    public void loadFromIds(List<String> ids) {
        // Skips the call while a load is already running, or when shouldRefresh says fresh data is
        // not needed. Without this, two fetchers could run at once.
        if (getCurrentState().equals(DataController.State.LOADING) || !shouldRefresh()) {
            return;
        }
        onPreLoad();

        setState(DataController.State.LOADING);

        // If ids is null or empty, the fetcher falls back to every id stored in the bookmark
        // table.
        IdBasedDataFetcher<BookmarkedEntry> fetcher = new IdBasedDataFetcher<>(DataControllerManager.getBaseUrl(), this, DatabaseDataFetcher.Type.COLLECTION, ids);

        fetcher.call();
    }
}
