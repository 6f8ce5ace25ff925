// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// A query's cursor, turned into models by the table's loaders.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class CursorResult<TModel> {
    private final Class<TModel> table;
    private final Cursor cursor;

    public CursorResult(Class<TModel> table, Cursor cursor) {
        this.table = table;
        this.cursor = cursor;
    }

    @SuppressWarnings("unchecked")
    public TModel toModelClose() {
        try {
            return (TModel) FlowManager.getModelAdapter(table).getSingleModelLoader().load(cursor);
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    public List<TModel> toListClose() {
        try {
            return FlowManager.getModelAdapter(table).getListModelLoader().load(cursor);
        } finally {
            cursor.close();
        }
    }
}
