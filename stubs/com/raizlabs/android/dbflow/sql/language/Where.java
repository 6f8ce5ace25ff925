// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;

import java.util.ArrayList;
import java.util.List;

public class Where<TModel> extends ModelQueriable<TModel> {
    private final From<TModel> from;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    Where(From<TModel> from) {
        super(from.getTable());
        this.from = from;
    }

    public Where<TModel> and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getNameAlias().getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    /**
     * Unlike DBFlow, whose getQuery takes no argument and writes each value into the SQL text,
     * this stub appends the values to args, to be bound to its "?" marks.
     */
    @Override public String getQuery(List<Object> args) {
        String query = from.getQuery(args);
        if (!conditions.isEmpty()) {
            query += " WHERE " + ConditionGroup.join(conditions, " AND ", args);
        }
        return orders.isEmpty() ? query : query + " ORDER BY " + String.join(",", orders);
    }
}
