// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Caches by the value of one column.
package com.raizlabs.android.dbflow.sql.queriable;

public class SingleKeyCacheableListModelLoader<TModel> extends CacheableListModelLoader<TModel> {
    public SingleKeyCacheableListModelLoader(Class<TModel> modelClass) {
        super(modelClass);
    }
}
