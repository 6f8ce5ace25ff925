// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
package com.raizlabs.android.dbflow.sql.queriable;

public class CacheableModelLoader<TModel> extends SingleModelLoader<TModel> {
    public CacheableModelLoader(Class<TModel> modelClass) {
        super(modelClass);
    }

    @Override boolean cached() {
        return true;
    }
}
