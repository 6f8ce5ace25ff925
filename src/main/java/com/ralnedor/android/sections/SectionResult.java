/*
 * Holds a list of entries and serializes it by hand: the list field is transient, so the default
 * stream carries no entries, and the private writeObject and readObject hooks pass the list
 * through CacheUtils after the default fields. Equality and hash code depend only on the list, and
 * a null list equals only another null list.
 */
package com.ralnedor.android.sections;

import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.utils.CacheUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SectionResult implements Serializable {
    public transient List<Entry> entries;

    public SectionResult() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof SectionResult)) return false;

        final SectionResult that = (SectionResult) o;

        return entries != null ? entries.equals(that.entries) : that.entries == null;

    }

    @Override
    public int hashCode() {
        return entries != null ? entries.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SectionResult{" +
                "entries=" + entries +
                '}';
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        CacheUtils.saveInstanceState(entries, oos, SectionResult.class);
    }

    /**
     * Reads in the same order writeObject wrote: default fields first, then the CacheUtils payload
     * tagged with this class.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        entries = (List<Entry>) CacheUtils.restoreInstanceState(SectionResult.class, ois);
    }
}
