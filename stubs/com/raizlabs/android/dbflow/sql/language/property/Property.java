// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// A column of a table, and the conditions on it; values are bound as parameters.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;

public class Property<T> implements IConditional {
    private final Class<?> table;
    private final String name;
    private final boolean withTable;

    public Property(Class<?> table, String name) {
        this(table, name, false);
    }

    private Property(Class<?> table, String name, boolean withTable) {
        this.table = table;
        this.name = name;
        this.withTable = withTable;
    }

    @Override public NameAlias getNameAlias() {
        return new NameAlias((withTable ? FlowManager.getTableName(table) + "." : "") + "`" + name + "`");
    }

    /** The same column, named with its table: `Entry`.`id`. */
    public Property<T> withTable() {
        return new Property<>(table, name, true);
    }

    /** A null value gives "= NULL", which, as in SQL, matches no row. */
    public SQLOperator eq(T value) {
        return args -> {
            if (value == null) {
                return getNameAlias().getQuery() + "=NULL";
            }
            args.add(value);
            return getNameAlias().getQuery() + "=?";
        };
    }

    public SQLOperator eq(IConditional column) {
        return args -> getNameAlias().getQuery() + "=" + column.getNameAlias().getQuery();
    }

    public SQLOperator notIn(ModelQueriable<?> query) {
        return args -> getNameAlias().getQuery() + " NOT IN (" + query.getQuery(args) + ")";
    }
}
