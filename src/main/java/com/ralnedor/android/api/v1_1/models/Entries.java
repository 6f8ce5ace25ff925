/*
 * Holds a list of Entry items plus an optional modulous and passes both through a Parcel. Link-out
 * entries can be removed in place, and toLimitedEntries builds a new list from each entry's
 * limited form while keeping the same modulous. As HasEntries it returns itself, so code that
 * works with entry holders can use this list directly.
 */
package com.ralnedor.android.api.v1_1.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnedor.android.api.list.KeyableList;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

import java.util.Iterator;
import java.util.List;

public class Entries extends KeyableList<Entry> implements Parcelable, HasEntries, HasModulous {

	private static final long serialVersionUID = 1L;

	public void filterOutLinkOutEntries() {
		// Removal goes through the iterator because removing from the list inside a for-each would
		// throw ConcurrentModificationException.
		Iterator<Entry> iterator = iterator();
		while (iterator.hasNext()) {
			Entry e = iterator.next();
			if (e.isLinkOut()) {
				iterator.remove();
			}
		}
	}
	
	public static final Parcelable.Creator<Entries> CREATOR = new Parcelable.Creator<Entries>() {

		@Override
		public Entries createFromParcel(Parcel source) {
			return new Entries(source);
		}

		@Override
		public Entries[] newArray(int size) {
			return new Entries[size];
		}
	};

	public Entries() {}

	public Entries(Parcel in) {
		in.readList(this, Entries.class.getClassLoader());
        // The modulous is read after the list, mirroring the write order in writeToParcel.
        this.modulous = in.readParcelable(Modulous.class.getClassLoader());
	}

    public Entries(List<Entry> entries) {
        addAll(entries);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this);
        dest.writeParcelable(modulous, flags);
	}

    @Override
    public Entries getEntries() {
        // Returns this same list, not a copy, so changes through the result change this object.
        return this;
    }

    private Modulous modulous;

    @Override
    public Modulous getModulous() {
        return modulous;
    }

    @Override
    public void setModulous(Modulous modulous) {
        this.modulous = modulous;
    }

    @Override
    public String getModulousUrl() {
        return null;
    }

    public Entries toLimitedEntries() {
        Entries entries = new Entries();
        // The modulous reference is shared, not copied; the entries keep their order and count,
        // each replaced by its toLimitedEntry result.
        entries.modulous = this.modulous;
        for(Entry e : this) {
            entries.add(e.toLimitedEntry());
        }
        return entries;
    }
}
