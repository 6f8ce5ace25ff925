/*
 * Stores a SparseArray's entries as a count followed by key and value pairs, and rebuilds the
 * array by putting each pair back in turn.
 */
package com.ralnedor.android.base;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A SparseArray that keeps its keys and values through Java serialization, so a data controller
 * can save it with its state.
 */
public class SerializableSparseArray<T> extends SparseArray<T> implements Serializable {

    /**
     * Writes in index order, which is ascending key order; e.g. {3:"a", 7:"b"} is written as 2, 3,
     * "a", 7, "b".
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            out.writeInt(keyAt(i));
            out.writeObject(valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The non-serializable parent's no-arg constructor has already made an empty array, which
        // this loop fills.
        for (int i = in.readInt(); i > 0; i--) {
            put(in.readInt(), (T) in.readObject());
        }
    }
}
