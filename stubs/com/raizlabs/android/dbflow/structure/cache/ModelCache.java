// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Models kept in memory by their caching id.
package com.raizlabs.android.dbflow.structure.cache;

public abstract class ModelCache<TModel, CacheClass> {
    public abstract void addModel(Object id, TModel model);

    public abstract TModel removeModel(Object id);

    public abstract TModel get(Object id);
}
