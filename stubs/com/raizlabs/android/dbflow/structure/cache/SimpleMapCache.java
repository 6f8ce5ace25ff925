// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
package com.raizlabs.android.dbflow.structure.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SimpleMapCache<TModel> extends ModelCache<TModel, Map<Object, TModel>> {
    private final Map<Object, TModel> cache;

    public SimpleMapCache(int capacity) {
        cache = Collections.synchronizedMap(new HashMap<>(capacity));
    }

    @Override public void addModel(Object id, TModel model) {
        cache.put(id, model);
    }

    @Override public TModel removeModel(Object id) {
        return cache.remove(id);
    }

    @Override public TModel get(Object id) {
        return cache.get(id);
    }
}
