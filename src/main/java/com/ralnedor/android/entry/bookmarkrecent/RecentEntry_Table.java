/*
 * Declares typed column properties for the RecentEntry table, used to build where and orderBy
 * clauses such as the time ordering in RecentsDataController.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class RecentEntry_Table  {


  public static final Property<String> entry_id = new Property<String>(RecentEntry.class, "entry_id");

  public static final LongProperty time = new LongProperty(RecentEntry.class, "time");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {



  };
}
