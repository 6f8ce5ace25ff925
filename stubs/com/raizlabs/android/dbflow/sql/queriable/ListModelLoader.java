// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Loads every row of a cursor into a list of models.
package com.raizlabs.android.dbflow.sql.queriable;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListModelLoader<TModel> {
    protected final Class<TModel> modelClass;

    public ListModelLoader(Class<TModel> modelClass) {
        this.modelClass = modelClass;
    }

    boolean cached() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public List<TModel> load(Cursor cursor) {
        List<TModel> models = new ArrayList<>();
        ModelAdapter adapter = FlowManager.getModelAdapter(modelClass);
        while (cursor != null && cursor.moveToNext()) {
            models.add((TModel) adapter.loadModel(cursor, cached()));
        }
        return models;
    }
}
