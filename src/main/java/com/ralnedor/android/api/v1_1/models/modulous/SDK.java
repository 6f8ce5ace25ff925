/*
 * Parcels the optional garvevo map as a count followed by pairs of a key and a string array, with
 * -1 meaning there is no map. The Parcel constructor reads the same layout back, so the writer and
 * the reader must change together.
 */
package com.ralnedor.android.api.v1_1.models.modulous;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Settings for the ad SDKs ("sdk"): the garvevo key-value pairs.
 */
public class SDK implements Parcelable {

    Garvevo garvevo;

    class Garvevo {
        HashMap<String, String[]> kv;
    }

    public static final Parcelable.Creator<SDK> CREATOR = new Parcelable.Creator<SDK>() {
        public SDK createFromParcel(Parcel in) {
            return new SDK(in);
        }

        public SDK[] newArray(int size) {
            return new SDK[size];
        }
    };

    public SDK() {}

    /**
     * A parcel of -1 pairs means no garvevo section.
     */
    public SDK(Parcel p) {
        int size = p.readInt();
        // A size of 0 still builds an empty map, so an empty map and a missing map stay distinct
        // after a parcel round trip.
        if (size >= 0) {
            garvevo = new Garvevo();
            garvevo.kv = new HashMap<String, String[]>();
            for (int i = 0; i < size; i++) {
                garvevo.kv.put(p.readString(), p.createStringArray());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (garvevo == null || garvevo.kv == null) {
            // A garvevo without a map is also written as -1, so it comes back as a null garvevo.
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(garvevo.kv.size());
        // Map order does not matter, because the reader puts each pair back into a HashMap. One
        // key with two values writes 1, then the key, then the array as its length 2 and both
        // strings.
        for (String key : garvevo.kv.keySet()) {
            dest.writeString(key);
            dest.writeStringArray(garvevo.kv.get(key));
        }
    }
}
