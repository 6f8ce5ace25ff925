/*
 * Holds the list of editions keyed by id and moves it through a Parcel along with the list's API
 * hash code and last-modified value. The default edition prefers the one keyed "us" over the
 * list's own default, and host-name lookup picks an edition from a web host. The modulous methods
 * are inert, so Mapi's copy step leaves nothing on this type.
 */
package com.ralnedor.android.api.v1_1.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnedor.android.api.list.KeyableList;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

public class Editions extends KeyableList<Edition> implements Parcelable, HasModulous {
	private static final long serialVersionUID = 1L;

	public Editions() {
		super();
	}

	public Editions(Parcel in) {
		// Reads the list first, then the hash code and last-modified strings, the same order
		// writeToParcel writes them.
		in.readList(this, Editions.class.getClassLoader());
		setApiHashcode(in.readString());
        setLastModified(in.readString());
	}


	@Override
	public Edition getDefault() {
		// Try to get the "us" edition. If that fails fall back to the list's default
		Edition ed = getStrict("us");
		if(ed == null){
			ed = super.getDefault();
		}
		return ed;
	}



	public String[] getLabels() {
		String names[] = new String[this.size()];
		int x = 0;
		for (Edition edition : this) {
			names[x++] = edition.getLabel();
		}

		return names;
	}

	public final static Parcelable.Creator<Editions> CREATOR = new Parcelable.Creator<Editions>() {

		@Override
		public Editions createFromParcel(Parcel source) {
			return new Editions(source);
		}

		@Override
		public Editions[] newArray(int size) {
			return new Editions[size];
		}
	};

    public final Edition getEditionFromHostName(String hostName) {
        for (Edition ed : this) {
            // The first edition whose host name occurs anywhere in the given host wins, so list
            // order decides between overlapping host names.
            if (hostName.contains(ed.getHostName())) {
                return ed;
            }
        }
        return null;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this);
		dest.writeString(getApiHashcode());
        dest.writeString(getLastModified());
	}

    @Override
    public Modulous getModulous() {
        return null;
    }

    @Override
    public void setModulous(Modulous modulous) {
        // nothing
    }

    @Override
    public String getModulousUrl() {
        return null;
    }
}
