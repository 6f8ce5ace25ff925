// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Conditions joined by AND.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Only AND here, where DBFlow's ConditionGroup can also join its conditions with OR.
 */
public class ConditionGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    @Override public String getQuery(List<Object> args) {
        return "(" + join(conditions, " AND ", args) + ")";
    }

    static String join(List<? extends SQLOperator> operators, String separator, List<Object> args) {
        StringBuilder builder = new StringBuilder();
        for (SQLOperator operator : operators) {
            builder.append(builder.length() == 0 ? "" : separator).append(operator.getQuery(args));
        }
        return builder.toString();
    }
}
