/*
 * Response to an author request, holding the author and their entries in a results object that is
 * serialized by hand. getResults and getAuthor read through that object and return null when it is
 * absent.
 */
package com.ralnedor.android.author;

import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.utils.CacheUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class AuthorApiResponse extends ApiResponse<Entry> implements Serializable {

    transient AuthorResults results;

    public AuthorApiResponse() {}

    public AuthorApiResponse(final List<Entry> entries, final Author author) {
        results = new AuthorResults();
        results.entries = entries;
        results.author = author;
    }

    @Override
    public final List<Entry> getResults() {
        return results != null ? results.entries: null;
    }

    public final Author getAuthor() {
        return results != null ? results.author : null;
    }

    @Override
    public final boolean isEmpty() {
        // Only a missing list counts as empty here. Unlike the base check, an empty list does not.
        return getResults() == null;
    }

    private void writeObject(final ObjectOutputStream outStream) throws IOException {
        // Runs after ApiResponse's own writeObject, because serialization handles each class in
        // the hierarchy in turn from the top, so results come after the base class's fields.
        outStream.defaultWriteObject();
        CacheUtils.saveInstanceState(results, outStream, AuthorApiResponse.class);
    }

    private void readObject(final ObjectInputStream inStream) throws ClassNotFoundException, IOException {
        inStream.defaultReadObject();
        results = (AuthorResults) CacheUtils.restoreInstanceState(AuthorApiResponse.class, inStream);
    }
}
