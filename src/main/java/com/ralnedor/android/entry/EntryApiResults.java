/*
 * Holds one entry; equality and hash delegate to Entry, which compares ids, so two results holding
 * entries with the same id are equal.
 */
package com.ralnedor.android.entry;

import java.io.Serializable;

public final class EntryApiResults implements Serializable {
    Entry entry;

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        else if (!(o instanceof EntryApiResults)) {
            return false;
        }

        final EntryApiResults that = (EntryApiResults) o;

        return entry != null ? entry.equals(that.entry) : that.entry == null;
    }

    @Override
    public final int hashCode() {
        return entry != null ? entry.hashCode() : 0;
    }
}
