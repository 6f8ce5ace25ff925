/*
 * Holds one value in a field: store and restore both replace it, get returns it, and clear sets it
 * back to null.
 */
package com.ralnedor.android.data;

/**
 * Keeps a controller's data in memory only.
 */
public class MemoryDataStore<T> implements IDataStore<T> {
    private T data;

    @Override
    public T get() {
        return data;
    }

    @Override
    public void store(T data) {
        this.data = data;
    }

    @Override
    public void restore(T data) {
        this.data = data;
    }

    @Override
    public void clear() {
        data = null;
    }
}
