// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Finds the databases through the app's com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.Cursor;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {
    private static FlowConfig config;
    private static DatabaseHolder holder;

    private static final TypeConverter<Integer, Boolean> BOOLEAN_CONVERTER = new TypeConverter<Integer, Boolean>() {
        @Override public Integer getDBValue(Boolean model) {
            return model == null ? null : model ? 1 : 0;
        }

        @Override public Boolean getModelValue(Integer data) {
            return data == null ? null : data == 1;
        }
    };

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No GeneratedDatabaseHolder in the app", e);
        }
        if (config.openDatabasesOnInit) {
            for (DatabaseDefinition definition : holder.databaseByClass.values()) {
                definition.getWritableDatabase();
            }
        }
    }

    /** Closes the databases; init() must run again before the next use. */
    public static synchronized void destroy() {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.databaseByClass.values()) {
                definition.close();
            }
        }
        holder = null;
    }

    public static Context getContext() {
        // Before init() this throws a NullPointerException here, where DBFlow throws an
        // IllegalStateException.
        return config.context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        // An unregistered database class gives null here, where DBFlow throws
        // InvalidDBConfiguration.
        return checkHolder().databaseByClass.get(databaseClass);
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        // A table of no registered database gives null here, where DBFlow throws
        // InvalidDBConfiguration.
        return checkHolder().databaseByTable.get(table);
    }

    public static DatabaseWrapper getWritableDatabase(Class<?> databaseClass) {
        return getDatabase(databaseClass).getWritableDatabase();
    }

    public static ModelAdapter getModelAdapter(Class<?> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static TypeConverter getTypeConverterForClass(Class<?> type) {
        // Only Boolean has a converter here, where DBFlow also has default converters for Date,
        // Calendar, java.sql.Date and UUID.
        return type == Boolean.class ? BOOLEAN_CONVERTER : null;
    }

    /** True when SQLite's quick check of the named database answers "ok". */
    public static boolean isDatabaseIntegrityOk(String databaseName) {
        for (DatabaseDefinition definition : checkHolder().databaseByClass.values()) {
            if (definition.getDatabaseName().equals(databaseName)) {
                try (Cursor cursor = definition.getWritableDatabase().rawQuery("PRAGMA quick_check(1)", null)) {
                    return cursor.moveToFirst() && "ok".equalsIgnoreCase(cursor.getString(0));
                }
            }
        }
        return false;
    }

    private static synchronized DatabaseHolder checkHolder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init() has not run");
        }
        return holder;
    }
}
