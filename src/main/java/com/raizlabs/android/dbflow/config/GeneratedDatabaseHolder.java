/*
 * Registers the app's one database and its model adapters with DBFlow. Creating the holder builds
 * AppDatabase_Database, whose constructor creates one adapter per table and passes each to
 * addModelAdapter together with the holder, so the holder learns which database owns each model
 * class. The definition object is not kept in a field; the holder reaches it through those
 * registrations. The database's name and version come from AppDatabase.
 */
package com.raizlabs.android.dbflow.config;

import com.ralnedor.android.data.AppDatabase;
import com.ralnedor.android.edition.EditionInfo_Adapter;
import com.ralnedor.android.edition.SelectedEdition_Adapter;
import com.ralnedor.android.entry.Entry_Adapter;
import com.ralnedor.android.entry.bookmarkrecent.BookmarkedEntry_Adapter;
import com.ralnedor.android.entry.bookmarkrecent.RecentEntry_Adapter;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse_Adapter;
import com.ralnedor.android.sections.list.FavoriteSection_Adapter;

/**
 * The database holder FlowManager loads by this name, as DBFlow's annotation processor would generate it:
 * AppDatabase with its tables, in creation order (EditionInfo before SelectedEdition, which refers to it).
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        new AppDatabase_Database(this);
    }

    static final class AppDatabase_Database extends DatabaseDefinition {

        AppDatabase_Database(DatabaseHolder holder) {
            addModelAdapter(new EditionInfo_Adapter(this), holder);
            addModelAdapter(new SelectedEdition_Adapter(this), holder);
            addModelAdapter(new FavoriteSection_Adapter(this), holder);
            addModelAdapter(new Entry_Adapter(this), holder);
            addModelAdapter(new EntryContentApiResponse_Adapter(this), holder);
            addModelAdapter(new BookmarkedEntry_Adapter(this), holder);
            addModelAdapter(new RecentEntry_Adapter(this), holder);
        }

        @Override public Class<?> getAssociatedDatabaseClassFile() {
            return AppDatabase.class;
        }

        @Override public String getDatabaseName() {
            return AppDatabase.NAME;
        }

        /**
         * Raising AppDatabase.VERSION makes DBFlow run its upgrade path the next time an older
         * database file is opened.
         */
        @Override public int getDatabaseVersion() {
            return AppDatabase.VERSION;
        }
    }
}
