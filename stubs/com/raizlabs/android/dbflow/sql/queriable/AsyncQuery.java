// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Runs a query on its database's transaction thread; the result comes back on the main thread.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

public class AsyncQuery<TModel> {
    private final ModelQueriable<TModel> queriable;
    private QueryTransaction.QueryResultSingleCallback<TModel> singleCallback;

    public AsyncQuery(ModelQueriable<TModel> queriable) {
        this.queriable = queriable;
    }

    public AsyncQuery<TModel> querySingleResultCallback(QueryTransaction.QueryResultSingleCallback<TModel> callback) {
        singleCallback = callback;
        return this;
    }

    public void execute() {
        QueryTransaction<TModel> transaction = new QueryTransaction.Builder<>(queriable).querySingleResult(singleCallback).build();
        FlowManager.getDatabaseForTable(queriable.getTable()).beginTransactionAsync(transaction).build().execute();
    }
}
