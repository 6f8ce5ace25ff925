// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// A quoted column name, qualified by its table or not.
package com.raizlabs.android.dbflow.sql.language;

public class NameAlias {
    private final String query;

    public NameAlias(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
