/*
 * Row of the bookmark table, holding one entry's id and the time it was stored.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import com.ralnedor.android.entry.Entry;

public class BookmarkedEntry extends IdModel {
    public BookmarkedEntry() {

    }

    public BookmarkedEntry(Entry entry) {
        super(entry);
    }
}
