// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Base of the app's hand-written *_Adapter classes: they give a table's SQL, bind a model's columns and load
// them from a cursor; this class saves (update when the row exists, else insert), updates, deletes and loads.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.structure.cache.IMultiKeyCacheConverter;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.cache.SimpleMapCache;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<TModel extends Model> {
    private final DatabaseDefinition databaseDefinition;
    private SingleModelLoader<TModel> singleModelLoader;
    private ListModelLoader<TModel> listModelLoader;
    private ModelCache<TModel, ?> modelCache;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    /** Already quoted: `Entry`. */
    public abstract String getTableName();

    public abstract TModel newInstance();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public abstract void bindToContentValues(ContentValues values, TModel model);

    public void bindToInsertStatement(DatabaseStatement statement, TModel model) {
        bindToInsertStatement(statement, model, 0);
    }

    /** An adapter binds its columns either here, from an offset, or in the two-argument form. */
    public void bindToInsertStatement(DatabaseStatement statement, TModel model, int start) {
    }

    public abstract void loadFromCursor(Cursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(TModel model);

    public void reloadRelationships(TModel model, Cursor cursor) {
    }

    public void reloadRelationships(TModel model, DatabaseWrapper wrapper) {
    }

    public boolean exists(TModel model) {
        return exists(model, databaseDefinition.getWritableDatabase());
    }

    public void save(TModel model) {
        save(model, databaseDefinition.getWritableDatabase());
    }

    public void save(TModel model, DatabaseWrapper wrapper) {
        // In this stub, a model whose row exists is only updated, even when the update changes no
        // row; DBFlow's save inserts the model when the update fails.
        if (exists(model, wrapper)) {
            update(model, wrapper);
        } else {
            insert(model, wrapper);
        }
    }

    public void insert(TModel model) {
        insert(model, databaseDefinition.getWritableDatabase());
    }

    public void insert(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model);
            // The row id that executeInsert returns is dropped in this stub, so an autoincrement
            // model's key stays unset after an insert. DBFlow passes that id to the adapter's
            // updateAutoIncrement and sets it on the model.
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public void update(TModel model) {
        update(model, databaseDefinition.getWritableDatabase());
    }

    public void update(TModel model, DatabaseWrapper wrapper) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        List<Object> args = new ArrayList<>();
        String where = getPrimaryConditionClause(model).getQuery(args);
        String[] whereArgs = new String[args.size()];
        for (int i = 0; i < whereArgs.length; i++) {
            whereArgs[i] = String.valueOf(args.get(i));
        }
        wrapper.update(getTableName(), values, where, whereArgs);
    }

    public void delete(TModel model) {
        delete(model, databaseDefinition.getWritableDatabase());
    }

    public void delete(TModel model, DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String where = getPrimaryConditionClause(model).getQuery(args);
        wrapper.execSQL("DELETE FROM " + getTableName() + " WHERE " + where, args.toArray());
    }

    // Caching: an adapter whose loaders are cacheable names its key columns and reads their values.

    public boolean cachingEnabled() {
        return false;
    }

    public String[] createCachingColumns() {
        return new String[0];
    }

    public int getCacheSize() {
        return 25;
    }

    public IMultiKeyCacheConverter<?> getCacheConverter() {
        return null;
    }

    public Object getCachingColumnValueFromCursor(Cursor cursor) {
        return null;
    }

    public Object[] getCachingColumnValuesFromCursor(Object[] inValues, Cursor cursor) {
        return inValues;
    }

    public Object[] getCachingColumnValuesFromModel(Object[] inValues, TModel model) {
        return inValues;
    }

    /** A key of several columns, through the cache converter; a one-column adapter returns the column's value. */
    public Object getCachingId(TModel model) {
        return getCacheConverter().getCachingKey(getCachingColumnValuesFromModel(new Object[createCachingColumns().length], model));
    }

    public synchronized ModelCache<TModel, ?> getModelCache() {
        if (modelCache == null) {
            modelCache = new SimpleMapCache<>(getCacheSize());
        }
        return modelCache;
    }

    public SingleModelLoader<TModel> createSingleModelLoader() {
        return new SingleModelLoader<>(getModelClass());
    }

    public ListModelLoader<TModel> createListModelLoader() {
        return new ListModelLoader<>(getModelClass());
    }

    public synchronized SingleModelLoader<TModel> getSingleModelLoader() {
        if (singleModelLoader == null) {
            singleModelLoader = createSingleModelLoader();
        }
        return singleModelLoader;
    }

    public synchronized ListModelLoader<TModel> getListModelLoader() {
        if (listModelLoader == null) {
            listModelLoader = createListModelLoader();
        }
        return listModelLoader;
    }

    /** The model of the cursor's current row: from the cache when cached and held there, else newly loaded. */
    public TModel loadModel(Cursor cursor, boolean cached) {
        Object id = null;
        TModel model = null;
        if (cached) {
            int columns = createCachingColumns().length;
            id = columns == 1 ? getCachingColumnValueFromCursor(cursor)
                    : getCacheConverter().getCachingKey(getCachingColumnValuesFromCursor(new Object[columns], cursor));
            model = getModelCache().get(id);
        }
        if (model == null) {
            model = newInstance();
            loadFromCursor(cursor, model);
            reloadRelationships(model, cursor);
            if (cached) {
                getModelCache().addModel(id, model);
            }
        }
        return model;
    }
}
