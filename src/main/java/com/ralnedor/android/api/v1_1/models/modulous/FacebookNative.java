/*
 * Carries a single enabled flag from a flight payload and passes it through a Parcel as one int.
 */
package com.ralnedor.android.api.v1_1.models.modulous;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookNative implements Parcelable {

    Payload payload;

    class Payload {
        int enabled;
    }

    public static final Parcelable.Creator<FacebookNative> CREATOR = new Parcelable.Creator<FacebookNative>() {
        public FacebookNative createFromParcel(Parcel in) {
            return new FacebookNative(in);
        }

        public FacebookNative[] newArray(int size) {
            return new FacebookNative[size];
        }
    };

    public FacebookNative() {}

    public FacebookNative(Parcel p) {
        payload = new Payload();
        payload.enabled = p.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when a payload exists and enabled is exactly 1; an enabled value of 0 or 2 gives
     * false.
     */
    public boolean isEnabled() {
        return payload != null && payload.enabled == 1 ? true : false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null payload is written as 0. The constructor always builds a payload, so it comes
        // back as enabled 0, which isEnabled still reports as false.
        dest.writeInt(payload == null ? 0 : payload.enabled);
    }
}
