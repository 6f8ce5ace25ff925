// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// A join of another table to a From; it takes part in the query once it is in the From's joins.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Arrays;
import java.util.List;

public class Join<TModel, TFromModel> implements SQLOperator {
    /**
     * Only INNER here, where DBFlow's JoinType also has LEFT_OUTER, CROSS and NATURAL.
     */
    public enum JoinType { INNER }

    private final From<TFromModel> from;
    private final Class<TModel> table;
    private final JoinType type;
    private List<SQLOperator> conditions = Arrays.asList();

    public Join(From<TFromModel> from, Class<TModel> table, JoinType type) {
        this.from = from;
        this.table = table;
        this.type = type;
    }

    public From<TFromModel> on(SQLOperator... conditions) {
        this.conditions = Arrays.asList(conditions);
        return from;
    }

    @Override public String getQuery(List<Object> args) {
        String on = conditions.isEmpty() ? "" : " ON " + ConditionGroup.join(conditions, " AND ", args);
        return " " + type.name() + " JOIN " + FlowManager.getTableName(table) + on;
    }
}
