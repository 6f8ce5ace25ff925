/*
 * Adds three string properties to the fields inherited from SectionOmniture and carries them
 * across a Parcel. The parent handles its own fields first, then prop9, prop22 and prop23 follow
 * in that fixed order. The Parcel constructor and writeToParcel must therefore change together.
 */
package com.ralnedor.android.api.v1_1.models;

import android.os.Parcel;
import android.os.Parcelable;

public class EntryOmniture extends SectionOmniture implements Parcelable {

    private String prop9;

    private String prop22;

    private String prop23;

    public EntryOmniture() {}

    public EntryOmniture(Parcel parcel) {
        // Calls super first so the parent reads its part of the parcel before the three props are
        // read.
        super(parcel);
        this.prop9 = parcel.readString();
        this.prop22 = parcel.readString();
        this.prop23 = parcel.readString();
    }

    public String getProp9() {
        return prop9;
    }

    public void setProp9(String prop9) {
        this.prop9 = prop9;
    }

    public String getProp22() {
        return prop22;
    }

    public void setProp22(String prop22) {
        this.prop22 = prop22;
    }

    public String getProp23() {
        return prop23;
    }

    public void setProp23(String prop23) {
        this.prop23 = prop23;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Mirrors the constructor: parent data first, then prop9, prop22 and prop23.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.prop9);
        parcel.writeString(this.prop22);
        parcel.writeString(this.prop23);
    }

    public static final Parcelable.Creator<EntryOmniture> CREATOR = new Parcelable.Creator<EntryOmniture>() {
        @Override
        public EntryOmniture createFromParcel(Parcel source) {
            return new EntryOmniture(source);
        }

        @Override
        public EntryOmniture[] newArray(int size) {
            return new EntryOmniture[size];
        }
    };
}
