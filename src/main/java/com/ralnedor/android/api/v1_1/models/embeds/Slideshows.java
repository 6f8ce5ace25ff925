/*
 * A Parcelable KeyableList of Slideshow. writeToParcel writes the list's own elements as a typed
 * list, and the Parcel constructor reads them back into this same instance through
 * Slideshow.CREATOR. The HasModulous members hold nothing: both getters return null and
 * setModulous ignores its argument.
 */
package com.ralnedor.android.api.v1_1.models.embeds;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnedor.android.api.list.KeyableList;
import com.ralnedor.android.api.v1_1.models.HasModulous;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

public class Slideshows extends KeyableList<Slideshow> implements Parcelable, HasModulous {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<Slideshows> CREATOR = new Parcelable.Creator<Slideshows>() {
        public Slideshows createFromParcel(Parcel in) {
            return new Slideshows(in);
        }

        public Slideshows[] newArray(int size) {
            return new Slideshows[size];
        }
    };

    public Slideshows() {}

    public Slideshows(Parcel source) {
        source.readTypedList(this, Slideshow.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }
    /**
     * Callers that reach this through HasModulous get null, so they must treat a missing Modulous
     * as a normal case.
     */
    @Override
    public Modulous getModulous() {
        return null;
    }

    @Override
    public void setModulous(Modulous modulous) {
        // not supported
    }

    @Override
    public String getModulousUrl() {
        return null;
    }
}
