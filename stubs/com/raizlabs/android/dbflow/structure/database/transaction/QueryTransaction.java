// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Runs a query in a transaction and hands its result to the callbacks on the main thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Unlike DBFlow's QueryTransaction, this stub always sends results to the main thread: its builder
 * offers neither a list callback nor a way to keep the result callbacks on the transaction thread.
 */
public class QueryTransaction<TResult> implements ITransaction {
    private final ModelQueriable<TResult> queriable;
    private final QueryResultCallback<TResult> queryResultCallback;
    private final QueryResultSingleCallback<TResult> queryResultSingleCallback;

    public interface QueryResultCallback<TResult> {
        void onQueryResult(QueryTransaction transaction, CursorResult<TResult> result);
    }

    public interface QueryResultSingleCallback<TResult> {
        void onSingleQueryResult(QueryTransaction transaction, TResult result);
    }

    QueryTransaction(Builder<TResult> builder) {
        queriable = builder.queriable;
        queryResultCallback = builder.queryResultCallback;
        queryResultSingleCallback = builder.queryResultSingleCallback;
    }

    @Override public void execute(DatabaseWrapper databaseWrapper) {
        if (queryResultCallback != null) {
            Cursor cursor = queriable.query(databaseWrapper);
            cursor.getCount();
            CursorResult<TResult> result = new CursorResult<>(queriable.getTable(), cursor);
            Transaction.runCallback(() -> queryResultCallback.onQueryResult(this, result), false);
        }
        if (queryResultSingleCallback != null) {
            TResult model = queriable.querySingle();
            Transaction.runCallback(() -> queryResultSingleCallback.onSingleQueryResult(this, model), false);
        }
    }

    public static final class Builder<TResult> {
        final ModelQueriable<TResult> queriable;
        QueryResultCallback<TResult> queryResultCallback;
        QueryResultSingleCallback<TResult> queryResultSingleCallback;

        public Builder(ModelQueriable<TResult> queriable) {
            this.queriable = queriable;
        }

        public Builder<TResult> queryResult(QueryResultCallback<TResult> callback) {
            queryResultCallback = callback;
            return this;
        }

        public Builder<TResult> querySingleResult(QueryResultSingleCallback<TResult> callback) {
            queryResultSingleCallback = callback;
            return this;
        }

        public QueryTransaction<TResult> build() {
            return new QueryTransaction<>(this);
        }
    }
}
