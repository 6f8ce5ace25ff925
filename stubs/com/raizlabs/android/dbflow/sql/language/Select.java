// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final IProperty[] properties;

    /** No property selects every column. */
    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>("SELECT " + (properties.length == 0 ? "*" : names(properties)), table);
    }

    static String names(IProperty[] properties) {
        StringBuilder builder = new StringBuilder();
        for (IProperty property : properties) {
            builder.append(builder.length() == 0 ? "" : ",").append(property.getNameAlias().getQuery());
        }
        return builder.toString();
    }
}
