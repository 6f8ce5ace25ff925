// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Caches by the value of one column.
package com.raizlabs.android.dbflow.sql.queriable;

public class SingleKeyCacheableModelLoader<TModel> extends CacheableModelLoader<TModel> {
    public SingleKeyCacheableModelLoader(Class<TModel> modelClass) {
        super(modelClass);
    }
}
