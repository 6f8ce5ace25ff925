// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
package com.raizlabs.android.dbflow.sql.queriable;

public class CacheableListModelLoader<TModel> extends ListModelLoader<TModel> {
    public CacheableListModelLoader(Class<TModel> modelClass) {
        super(modelClass);
    }

    @Override boolean cached() {
        return true;
    }
}
