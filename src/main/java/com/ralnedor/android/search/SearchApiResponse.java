/*
 * Wraps a list of search entries as an API response and serializes it by hand. The results field
 * is transient, so writeObject and readObject pass it through the cache utilities after the
 * default fields.
 */
package com.ralnedor.android.search;

import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.utils.CacheUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SearchApiResponse extends ApiResponse<Entry> implements Serializable {
    transient SearchResults results;

    public SearchApiResponse() {
    }

    /**
     * Builds a response straight from an entry list; the data store's createInstance uses this
     * constructor.
     */
    public SearchApiResponse(List<Entry> stubEntries) {
        results = new SearchResults();
        results.entries = stubEntries;
    }

    @Override
    public final List<Entry> getResults() {
        // Returns null, not an empty list, when no results were set.
        return results == null ? null : results.entries;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        CacheUtils.saveInstanceState(results, out, SearchApiResponse.class);
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
        // Reads in the same order that writeObject wrote: the default fields first, then the
        // results.
        results = (SearchResults) CacheUtils.restoreInstanceState(SearchApiResponse.class, in);
    }
}
