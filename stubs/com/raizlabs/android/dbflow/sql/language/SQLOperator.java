// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// A piece of SQL: returns its text and appends the values it binds to args, in the order of their "?".
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    String getQuery(List<Object> args);
}
