/*
 * Holds DBFlow Property handles for the three columns of EntryContentApiResponse. They build typed
 * conditions such as id.eq(...) in the adapter and in the data controller's query.
 */
package com.ralnedor.android.entry.nativecontent;

import com.raizlabs.android.dbflow.data.Blob;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class EntryContentApiResponse_Table {

    /**
     * An anonymous converter with no overrides.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider
            .PropertyConverter() {};

    public static final Property<String> id = new Property<>(EntryContentApiResponse.class, "id");

    public static final Property<Blob> resultBlob = new Property<>(EntryContentApiResponse.class, "resultBlob");

    public static final Property<Blob> taboolaBlob = new Property<>(EntryContentApiResponse.class, "taboolaBlob");
}
