/*
 * Query property handles for the SelectedEdition columns, used by SELECTED_EDITION_QUERY and the
 * adapter's primary-key clause.
 */
package com.ralnedor.android.edition;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class SelectedEdition_Table {
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {};

    /**
     * Integer primary-key column, compared against 0 to find the selection row.
     */
    public static final IntProperty id = new IntProperty(SelectedEdition.class, "id");

    /**
     * Text column that holds the selected EditionInfo's id.
     */
    public static final Property<String> edition_id = new Property<>(SelectedEdition.class, "edition_id");

}
