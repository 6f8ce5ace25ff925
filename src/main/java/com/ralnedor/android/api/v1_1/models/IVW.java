/*
 * Parcels only cp: writeToParcel writes it and the Parcel constructor reads it back from the same
 * position, while CREATOR lets the platform rebuild single objects and arrays.
 */
package com.ralnedor.android.api.v1_1.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * German audience measurement data of an entry or section ("ivw"): its code path, cp.
 */
public class IVW implements Parcelable {

    private String cp;

    public static final Parcelable.Creator<IVW> CREATOR = new Parcelable.Creator<IVW>() {
        public IVW createFromParcel(Parcel in) {
            return new IVW(in);
        }

        public IVW[] newArray(int size) {
            return new IVW[size];
        }
    };

    public IVW() {}

    /**
     * A null cp survives the round trip, because writeString and readString both allow null.
     */
    public IVW(Parcel in) {
        cp = in.readString();
    }

    public String getCp() {
        return cp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cp);
    }
}
