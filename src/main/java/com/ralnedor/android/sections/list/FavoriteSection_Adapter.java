/*
 * Maps FavoriteSection to the FavoriteSection SQLite table for DBFlow: it creates the table, binds
 * model fields for inserts, reads rows back from cursors and builds the key condition. The key is
 * the pair section_link and edition_id, and the same pair identifies models in a cache of up to
 * 1000 entries. save, insert and update write through the base class and then cache the model,
 * while delete drops the cache entry first. Column order has to agree across the creation query,
 * the insert query, the statement bindings and the caching columns.
 */
package com.ralnedor.android.sections.list;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.queriable.CacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.CacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.IMultiKeyCacheConverter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FavoriteSection_Adapter extends ModelAdapter<FavoriteSection> {
  public FavoriteSection_Adapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<FavoriteSection> getModelClass() {
    return FavoriteSection.class;
  }

  @Override
  public final String getTableName() {
    return "`FavoriteSection`";
  }

  /**
   * These loaders look up each row's key in the model cache and reuse a cached instance when one
   * is present.
   */
  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new CacheableModelLoader<FavoriteSection>(
        FavoriteSection.class);
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    return new CacheableListModelLoader<FavoriteSection>(
        FavoriteSection.class);
  }

  /**
   * Turns on the model cache used by the loaders and by the save, insert, update and delete
   * overrides.
   */
  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  /**
   * Reads the key columns of the current cursor row into the given array: slot 0 gets the link and
   * slot 1 the edition id, the order multiKeyCacheModel joins them in. The caller supplies an
   * array with at least two slots.
   */
  @Override
  public final Object[] getCachingColumnValuesFromCursor(Object[] inValues,
      Cursor cursor) {
    inValues[0] = cursor.getString(cursor.getColumnIndex("section_link"));
    inValues[1] = cursor.getString(cursor.getColumnIndex("edition_id"));
    return inValues;
  }

  /**
   * Fills the same two slots from a model, so a cached model and a loaded row with equal link and
   * edition give the same cache key.
   */
  @Override
  public final Object[] getCachingColumnValuesFromModel(Object[] inValues,
      FavoriteSection model) {
    inValues[0] = model.section_link;
    inValues[1] = model.edition_id;
    return inValues;
  }

  /**
   * Key columns for the cache, in the same order as the cursor and model value arrays.
   */
  @Override
  public final String[] createCachingColumns() {
    return new String[]{
        "`section_link`",
        "`edition_id`"
    };
  }

  /**
   * Upper bound on the number of cached models.
   */
  @Override
  public final int getCacheSize() {
    return 1000;
  }

  @Override
  public final IMultiKeyCacheConverter<?> getCacheConverter() {
    return FavoriteSection.multiKeyCacheModel;
  }

  /**
   * Null strings become SQL NULL and booleans are stored as 1 or 0. The order field is written to
   * the favorite_order column.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, FavoriteSection model) {
    if (model.section_link != null) {
      values.put(FavoriteSection_Table.section_link.getNameAlias().getQuery(), model.section_link);
    } else {
      values.putNull(FavoriteSection_Table.section_link.getNameAlias().getQuery());
    }
    if (model.edition_id != null) {
      values.put(FavoriteSection_Table.edition_id.getNameAlias().getQuery(), model.edition_id);
    } else {
      values.putNull(FavoriteSection_Table.edition_id.getNameAlias().getQuery());
    }
    values.put(FavoriteSection_Table.favorite_order.getNameAlias().getQuery(), model.order);
    values.put(FavoriteSection_Table.pushEnabled.getNameAlias().getQuery(), model.pushEnabled ? 1 : 0);
    if (model.section_type != null) {
      values.put(FavoriteSection_Table.section_type.getNameAlias().getQuery(), model.section_type);
    } else {
      values.putNull(FavoriteSection_Table.section_type.getNameAlias().getQuery());
    }
    if (model.section_id != null) {
      values.put(FavoriteSection_Table.section_id.getNameAlias().getQuery(), model.section_id);
    } else {
      values.putNull(FavoriteSection_Table.section_id.getNameAlias().getQuery());
    }
    if (model.label != null) {
      values.put(FavoriteSection_Table.label.getNameAlias().getQuery(), model.label);
    } else {
      values.putNull(FavoriteSection_Table.label.getNameAlias().getQuery());
    }
    values.put(FavoriteSection_Table.use_fiji.getNameAlias().getQuery(), model.use_fiji ? 1 : 0);
  }

  /**
   * Binds values in the insert query's order: link, edition, order, push flag, type, id, label and
   * fiji flag, at indexes start+1 through start+8. With start 0 the link lands at index 1, since
   * SQLite parameters are 1-based.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FavoriteSection model,
      int start) {
    if (model.section_link != null) {
      statement.bindString(1 + start, model.section_link);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.edition_id != null) {
      statement.bindString(2 + start, model.edition_id);
    } else {
      statement.bindNull(2 + start);
    }
    statement.bindLong(3 + start, model.order);
    statement.bindLong(4 + start, model.pushEnabled ? 1 : 0);
    if (model.section_type != null) {
      statement.bindString(5 + start, model.section_type);
    } else {
      statement.bindNull(5 + start);
    }
    if (model.section_id != null) {
      statement.bindString(6 + start, model.section_id);
    } else {
      statement.bindNull(6 + start);
    }
    if (model.label != null) {
      statement.bindString(7 + start, model.label);
    } else {
      statement.bindNull(7 + start);
    }
    statement.bindLong(8 + start, model.use_fiji ? 1 : 0);
  }

  /**
   * Updates use the same column set as inserts, key columns included.
   */
  @Override
  public final void bindToContentValues(ContentValues values, FavoriteSection model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final boolean exists(FavoriteSection model, DatabaseWrapper wrapper) {
    return new Select(Method.count())
        .from(FavoriteSection.class)
        .where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eight placeholders, one per column, filled by bindToInsertStatement in the same order.
    return "INSERT INTO `FavoriteSection`(`section_link`,`edition_id`,`favorite_order`,`pushEnabled`,`section_type`,`section_id`,`label`,`use_fiji`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, FavoriteSection model) {
    int index_section_link = cursor.getColumnIndex("section_link");
    if (index_section_link != -1 && !cursor.isNull(index_section_link)) {
      model.section_link = cursor.getString(index_section_link);
    } else {
      model.section_link = null;
    }
    int index_edition_id = cursor.getColumnIndex("edition_id");
    if (index_edition_id != -1 && !cursor.isNull(index_edition_id)) {
      model.edition_id = cursor.getString(index_edition_id);
    } else {
      model.edition_id = null;
    }
    int index_order = cursor.getColumnIndex("favorite_order");
    if (index_order != -1 && !cursor.isNull(index_order)) {
      model.order = cursor.getInt(index_order);
    } else {
      model.order = 0;
    }
    int index_pushEnabled = cursor.getColumnIndex("pushEnabled");
    if (index_pushEnabled != -1 && !cursor.isNull(index_pushEnabled)) {
      model.pushEnabled = cursor.getInt(index_pushEnabled) == 1;
    } else {
      model.pushEnabled = false;
    }
    int index_section_type = cursor.getColumnIndex("section_type");
    if (index_section_type != -1 && !cursor.isNull(index_section_type)) {
      model.section_type = cursor.getString(index_section_type);
    } else {
      model.section_type = null;
    }
    int index_section_id = cursor.getColumnIndex("section_id");
    if (index_section_id != -1 && !cursor.isNull(index_section_id)) {
      model.section_id = cursor.getString(index_section_id);
    } else {
      model.section_id = null;
    }
    int index_label = cursor.getColumnIndex("label");
    if (index_label != -1 && !cursor.isNull(index_label)) {
      model.label = cursor.getString(index_label);
    } else {
      model.label = null;
    }
    int index_use_fiji = cursor.getColumnIndex("use_fiji");
    if (index_use_fiji != -1 && !cursor.isNull(index_use_fiji)) {
      model.use_fiji = cursor.getInt(index_use_fiji) == 1;
    } else {
      model.use_fiji = false;
    }
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(FavoriteSection model) {
    // Matches both key columns joined with AND: the same pair the table's composite primary key
    // and the cache use.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(FavoriteSection_Table.section_link.eq(model.section_link));
    clause.and(FavoriteSection_Table.edition_id.eq(model.edition_id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // The composite primary key lets one section be a favorite once per edition. IF NOT EXISTS
    // leaves an existing table and its rows in place.
    return "CREATE TABLE IF NOT EXISTS `FavoriteSection`(`section_link` TEXT,`edition_id` TEXT,`favorite_order` INTEGER,`pushEnabled` INTEGER,`section_type` TEXT,`section_id` TEXT,`label` TEXT,`use_fiji` INTEGER, PRIMARY KEY(`section_link`,`edition_id`));";
  }

  @Override
  public final void save(FavoriteSection model) {
    // The write runs first and caching follows, so if the base write throws, the cache is not
    // touched.
    super.save(model);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void save(FavoriteSection model, DatabaseWrapper wrapper) {
    super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void insert(FavoriteSection model) {
    super.insert(model);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void insert(FavoriteSection model, DatabaseWrapper wrapper) {
    super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void update(FavoriteSection model) {
    super.update(model);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void update(FavoriteSection model, DatabaseWrapper wrapper) {
    super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void delete(FavoriteSection model) {
    // The cache entry is removed before the row, using the model's current link and edition id.
    getModelCache().removeModel(getCachingId(model));
    super.delete(model);
  }

  @Override
  public final void delete(FavoriteSection model, DatabaseWrapper wrapper) {
    getModelCache().removeModel(getCachingId(model));
    super.delete(model, wrapper);
  }

  @Override
  public final FavoriteSection newInstance() {
    // Empty instance that loadFromCursor fills.
    return new FavoriteSection();
  }

  @Override
  public final void reloadRelationships(FavoriteSection model,
      DatabaseWrapper wrapper) {
  }
}
