// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// A SELECT or DELETE on one table, with its joins.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;

import java.util.ArrayList;
import java.util.List;

public class From<TModel> extends ModelQueriable<TModel> {
    private final String statement;
    public final List<Join> joins = new ArrayList<>();

    From(String statement, Class<TModel> table) {
        super(table);
        this.statement = statement;
    }

    public Where<TModel> where(SQLOperator... conditions) {
        Where<TModel> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    @Override public String getQuery(List<Object> args) {
        return statement + " FROM " + FlowManager.getTableName(getTable()) + ConditionGroup.join(joins, "", args);
    }
}
