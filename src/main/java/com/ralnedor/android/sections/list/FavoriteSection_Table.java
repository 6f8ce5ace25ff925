/*
 * Static DBFlow column handles for FavoriteSection rows, used to build typed where and order-by
 * clauses. The controller below filters favorites on edition_id and sorts them ascending by
 * favorite_order. Each handle pairs the model class with a column name string, so renaming a
 * column means changing the string here.
 */
package com.ralnedor.android.sections.list;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class FavoriteSection_Table {
  public static final Property<String> section_link = new Property<String>(FavoriteSection.class, "section_link");

  public static final Property<String> edition_id = new Property<String>(FavoriteSection.class, "edition_id");

  /**
   * This is an IntProperty rather than a generic Property, and it is the sort key for every
   * favorites query.
   */
  public static final IntProperty favorite_order = new IntProperty(FavoriteSection.class, "favorite_order");

  public static final Property<Boolean> pushEnabled = new Property<Boolean>(FavoriteSection.class, "pushEnabled");

  public static final Property<String> section_type = new Property<String>(FavoriteSection.class, "section_type");

  public static final Property<String> section_id = new Property<String>(FavoriteSection.class, "section_id");

  public static final Property<String> label = new Property<String>(FavoriteSection.class, "label");

  public static final Property<Boolean> use_fiji = new Property<Boolean>(FavoriteSection.class, "use_fiji");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter(){};
}
