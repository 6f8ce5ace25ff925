/*
 * Row type holding one entry's id and time, built from an Entry.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import com.ralnedor.android.entry.Entry;

public class RecentEntry extends IdModel {
    public RecentEntry() {

    }

    public RecentEntry(Entry entry) {
        super(entry);
    }
}
