// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
package com.raizlabs.android.dbflow.sql.language.property;

public class IntProperty extends Property<Integer> {
    public IntProperty(Class<?> table, String name) {
        super(table, name);
    }
}
