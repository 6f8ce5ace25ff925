/*
 * Declares one DBFlow Property per EditionInfo column, each typed as String and built in the
 * static initializer from its column name. EditionInfo_Adapter uses these properties as
 * ContentValues keys and for the id condition, so columns are referred to through these objects.
 * PROPERTY_CONVERTER is an anonymous BaseContentProvider.PropertyConverter with no overrides.
 */
package com.ralnedor.android.edition;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class EditionInfo_Table {
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    };

    public static final Property<String> id;

    public static final Property<String> label;

    public static final Property<String> tos_url;

    public static final Property<String> pp_url;

    public static final Property<String> locale;

    public static final Property<String> edition_group;

    public static final Property<String> edition_url;


    static {
        id = new Property<String>(EditionInfo.class, "id");

        label = new Property<String>(EditionInfo.class, "label");

        tos_url = new Property<String>(EditionInfo.class, "tos_url");

        pp_url = new Property<String>(EditionInfo.class, "pp_url");

        locale = new Property<String>(EditionInfo.class, "locale");

        edition_group = new Property<String>(EditionInfo.class, "edition_group");

        edition_url = new Property<String>(EditionInfo.class, "edition_url");

    }
}
