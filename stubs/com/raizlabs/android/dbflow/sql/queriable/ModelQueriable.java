// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// A query on one table's database: run it for a cursor, its models or a count.
package com.raizlabs.android.dbflow.sql.queriable;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelQueriable<TModel> implements SQLOperator {
    private final Class<TModel> table;

    protected ModelQueriable(Class<TModel> table) {
        this.table = table;
    }

    public Class<TModel> getTable() {
        return table;
    }

    /** Runs the statement: a SELECT gives its cursor, a DELETE gives null. */
    public Cursor query(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        if (query.startsWith("DELETE")) {
            wrapper.execSQL(query, args.toArray());
            return null;
        }
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(args.get(i));
        }
        return wrapper.rawQuery(query, selectionArgs);
    }

    public Cursor query() {
        return query(FlowManager.getDatabaseForTable(table).getWritableDatabase());
    }

    @SuppressWarnings("unchecked")
    public TModel querySingle() {
        try (Cursor cursor = query()) {
            return (TModel) FlowManager.getModelAdapter(table).getSingleModelLoader().load(cursor);
        }
    }

    @SuppressWarnings("unchecked")
    public List<TModel> queryList() {
        try (Cursor cursor = query()) {
            return FlowManager.getModelAdapter(table).getListModelLoader().load(cursor);
        }
    }

    /** The first column of the first row, for a SELECT COUNT. */
    public long count(DatabaseWrapper wrapper) {
        try (Cursor cursor = query(wrapper)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public long count() {
        return count(FlowManager.getDatabaseForTable(table).getWritableDatabase());
    }

    public AsyncQuery<TModel> async() {
        return new AsyncQuery<>(this);
    }
}
