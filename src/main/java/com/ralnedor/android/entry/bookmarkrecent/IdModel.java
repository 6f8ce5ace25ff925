/*
 * Base DBFlow model holding an entry id and a time. setEntry copies only the entry's id, so time
 * stays 0 until setTime is called.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import com.ralnedor.android.entry.Entry;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class IdModel extends BaseModel {
    String entry_id;

    long time;

    public IdModel() {

    }

    public IdModel(Entry entry) {
        setEntry(entry);
    }

    public void setEntry(Entry entry) {
        this.entry_id = entry.getId();
    }

    public String getEntry_id() {
        return this.entry_id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }
}
