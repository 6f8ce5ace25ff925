/*
 * Wraps at most one Entry, exposed either as a list of zero or one items or as a single nullable
 * result. The results holder is transient, and custom serialization hands it to CacheUtils after
 * the default fields.
 */
package com.ralnedor.android.entry;

import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.utils.CacheUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntryApiResponse extends ApiResponse<Entry> implements Serializable {
    transient EntryApiResults results;

    @Override
    public final List<Entry> getResults() {
        // A new list is built on each call; it is empty when results or its entry is null.
        final List<Entry> entries = new ArrayList<>();
        if (results != null && results.entry != null) {
            entries.add(results.entry);
        }
        return entries;
    }

    public final Entry getSingleResult() {
        return results != null && results.entry != null ? results.entry : null;
    }

    // The transient results are serialized through CacheUtils
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        CacheUtils.saveInstanceState(this.results, oos, EntryApiResponse.class);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
        // Must run after defaultReadObject and use the same class key as writeObject, so the
        // restore reads exactly what saveInstanceState wrote.
        this.results = (EntryApiResults) CacheUtils.restoreInstanceState(EntryApiResponse.class, ois);
    }
}
