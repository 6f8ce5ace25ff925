/*
 * Storage used by DataController: store for fetched data, restore for saved state, and clear on
 * close.
 */
package com.ralnedor.android.data;

public interface IDataStore<T>
{
    T get();

    void store(T data);

    void restore(T data);

    void clear();
}
