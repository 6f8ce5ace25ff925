// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Base of the app's GeneratedDatabaseHolder, which FlowManager loads by name and which registers each
// database definition with its tables.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {
    final Map<Class<?>, DatabaseDefinition> databaseByClass = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseByTable = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition definition) {
        databaseByTable.put(table, definition);
        databaseByClass.put(definition.getAssociatedDatabaseClassFile(), definition);
    }
}
