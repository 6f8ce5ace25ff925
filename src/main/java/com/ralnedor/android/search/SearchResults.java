/*
 * A serializable holder for the entry list that SearchApiResponse writes out and reads back.
 */
package com.ralnedor.android.search;

import com.ralnedor.android.entry.Entry;

import java.io.Serializable;
import java.util.List;

public final class SearchResults implements Serializable {
    List<Entry> entries;
}
