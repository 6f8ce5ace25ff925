/*
 * Stores and loads RecentEntry rows for DBFlow, binding the entry_id and time fields to the
 * `RecentEntry` table and back from cursors. Models are cached in memory keyed by entry_id, and
 * every save, insert, update and delete override keeps that cache matching the database.
 * getCachingId and getCachingColumnValueFromCursor produce the same key, so a model written here
 * and a row read later address the same cache slot.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class RecentEntry_Adapter extends ModelAdapter<RecentEntry> {

  public RecentEntry_Adapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RecentEntry> getModelClass() {
    return RecentEntry.class;
  }

  @Override
  public final String getTableName() {
    return "`RecentEntry`";
  }

  @Override
  public final SingleModelLoader<RecentEntry> createSingleModelLoader() {
    // Single-row loads go through the cache keyed on the caching column, so a row whose entry_id
    // is already cached is meant to resolve to the cached instance.
    return new SingleKeyCacheableModelLoader<RecentEntry>(RecentEntry.class);
  }

  @Override
  public final ListModelLoader<RecentEntry> createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<RecentEntry>(RecentEntry.class);
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(Cursor cursor) {
    // The key read from the row must equal getCachingId for the same model, or cursor loads and
    // writes would fill separate cache slots.
    return cursor.getString(cursor.getColumnIndex("entry_id"));
  }

  @Override
  public final Object getCachingId(RecentEntry recentEntry) {
    return recentEntry.entry_id;
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[] {
        "`entry_id`"
    };
  }

  @Override
  public final int getCacheSize() {
    // Room for 1000 cached models, well above the 50 rows RecentsDataController keeps in the
    // table.
    return 1000;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RecentEntry recentEntry) {
    // Positions 1 and 2 follow the column order `entry_id`,`time` in getInsertStatementQuery;
    // swapping them would store the id in the time column.
    if (recentEntry.entry_id != null) {
      statement.bindString(1, recentEntry.entry_id);
    } else {
      statement.bindNull(1);
    }
    statement.bindLong(2, recentEntry.time);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RecentEntry recentEntry) {
    if (recentEntry.entry_id != null) {
      values.put(RecentEntry_Table.entry_id.getNameAlias().getQuery(), recentEntry.entry_id);
    } else {
      values.putNull(RecentEntry_Table.entry_id.getNameAlias().getQuery());
    }
    values.put(RecentEntry_Table.time.getNameAlias().getQuery(), recentEntry.time);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, RecentEntry recentEntry) {
    bindToInsertValues(contentValues, recentEntry);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, RecentEntry recentEntry) {
    // A column absent from the projection (index -1) or holding SQL NULL leaves entry_id null and
    // time 0 instead of failing, so partial selects such as the id-only query in
    // RecentsDataController still load.
    int index_entry_id =cursor.getColumnIndex("entry_id");
    if (index_entry_id != -1 && !cursor.isNull(index_entry_id)) {
      recentEntry.entry_id = cursor.getString(index_entry_id);
    } else {
      recentEntry.entry_id = null;
    }
    int index_time =cursor.getColumnIndex("time");
    if (index_time != -1 && !cursor.isNull(index_time)) {
      recentEntry.time = cursor.getLong(index_time);
    } else {
      recentEntry.time = 0;
    }
  }

  @Override
  public final RecentEntry newInstance() {
    return new RecentEntry();
  }

  @Override
  public final void reloadRelationships(RecentEntry recentEntry, Cursor cursor) {
    
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `RecentEntry`(`entry_id`,`time`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // entry_id is the primary key, so each entry has at most one recent row and a save on an
    // existing id replaces that row.
    return "CREATE TABLE IF NOT EXISTS `RecentEntry`(`entry_id` TEXT,`time` INTEGER, PRIMARY KEY(`entry_id`));";
  }


  @Override
  public final ConditionGroup getPrimaryConditionClause(RecentEntry model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(RecentEntry_Table.entry_id.eq(model.entry_id));
    return clause;
  }

  @Override
  public final void save(RecentEntry model) {
    // The cache is refreshed only after the database write returns, so a write that throws never
    // reaches the cache.
    super.save(model);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void save(RecentEntry model, DatabaseWrapper wrapper) {
    super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void insert(RecentEntry model) {
    super.insert(model);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void insert(RecentEntry model, DatabaseWrapper wrapper) {
    super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void update(RecentEntry model) {
    super.update(model);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void update(RecentEntry model, DatabaseWrapper wrapper) {
    super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void delete(RecentEntry model) {
    // The model leaves the cache before the row is deleted, so later loads by this id read the
    // database instead of a stale instance.
    getModelCache().removeModel(getCachingId(model));
    super.delete(model);
  }

  @Override
  public final void delete(RecentEntry model, DatabaseWrapper wrapper) {
    getModelCache().removeModel(getCachingId(model));
    super.delete(model, wrapper);
  }

  @Override
  public final boolean exists(RecentEntry model, DatabaseWrapper wrapper) {
    // True when at least one row matches the model's entry_id, using the same clause as
    // getPrimaryConditionClause.
    return new Select(Method.count()).from(RecentEntry.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

}
