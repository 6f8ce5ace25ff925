/*
 * Static DBFlow column handles for the bookmark table. Queries build their where and order clauses
 * from these handles. The column names match those read and written by BookmarkedEntry_Adapter.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BookmarkedEntry_Table {
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER;
    public static final Property<String> entry_id;
    public static final LongProperty time;

    public BookmarkedEntry_Table() {
    }

    static {
        // Empty converter; no property lookups are overridden.
        PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        };
        entry_id = new Property<String>(BookmarkedEntry.class, "entry_id");
        time = new LongProperty(BookmarkedEntry.class, "time");
    }
}
