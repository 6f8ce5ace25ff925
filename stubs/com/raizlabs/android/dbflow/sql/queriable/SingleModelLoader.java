// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Loads the first row of a cursor into a model; null when there is none.
package com.raizlabs.android.dbflow.sql.queriable;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

public class SingleModelLoader<TModel> {
    protected final Class<TModel> modelClass;

    public SingleModelLoader(Class<TModel> modelClass) {
        this.modelClass = modelClass;
    }

    /** A cached loader hands out the model its table's cache holds for a row, and caches what it loads. */
    boolean cached() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public TModel load(Cursor cursor) {
        return cursor != null && cursor.moveToFirst() ? (TModel) FlowManager.getModelAdapter(modelClass).loadModel(cursor, cached()) : null;
    }
}
