// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
package com.raizlabs.android.dbflow.sql.language.property;

public class LongProperty extends Property<Long> {
    public LongProperty(Class<?> table, String name) {
        super(table, name);
    }
}
