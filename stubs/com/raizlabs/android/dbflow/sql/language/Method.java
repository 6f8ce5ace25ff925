// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class Method {

    /** COUNT(*), or COUNT of the given columns. */
    public static IProperty count(IProperty... properties) {
        String columns = properties.length == 0 ? "*" : Select.names(properties);
        NameAlias alias = new NameAlias("COUNT(" + columns + ")");
        return () -> alias;
    }
}
