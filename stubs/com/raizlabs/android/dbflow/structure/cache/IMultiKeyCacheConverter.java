// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Makes one caching key of the values of several columns.
package com.raizlabs.android.dbflow.structure.cache;

public interface IMultiKeyCacheConverter<CacheKey> {
    CacheKey getCachingKey(Object[] values);
}
