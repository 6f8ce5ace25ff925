// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// A row object that saves, updates and deletes itself through its table's adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

@SuppressWarnings("unchecked")
public class BaseModel implements Model {

    @Override public void save() {
        getModelAdapter().save(this);
    }

    @Override public void delete() {
        getModelAdapter().delete(this);
    }

    @Override public void update() {
        getModelAdapter().update(this);
    }

    @Override public boolean exists() {
        return getModelAdapter().exists(this);
    }

    /** The same operations, run later on the database's transaction thread. */
    public AsyncModel<? extends Model> async() {
        return new AsyncModel<>(this);
    }

    public ModelAdapter getModelAdapter() {
        return FlowManager.getModelAdapter(getClass());
    }
}
