// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

/**
 * Unlike DBFlow's AsyncModel, this stub takes no listener to hear when the queued work ends.
 */
public class AsyncModel<TModel extends Model> {
    private final TModel model;

    public AsyncModel(TModel model) {
        this.model = model;
    }

    public void save() {
        run(wrapper -> model.save());
    }

    public void delete() {
        run(wrapper -> model.delete());
    }

    public void update() {
        run(wrapper -> model.update());
    }

    private void run(ITransaction transaction) {
        FlowManager.getDatabaseForTable(model.getClass()).beginTransactionAsync(transaction).build().execute();
    }
}
