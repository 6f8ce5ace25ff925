/*
 * Groups four ad flights: the banner and interstitial MobileAd, the sgc_json entry and the
 * Facebook native flag. Each child is written with writeParcelable, so a null child round-trips as
 * null. The Parcel constructor must read the children back in the same four-step order. Modulous
 * reads these package-private fields directly.
 */
package com.ralnedor.android.api.v1_1.models.modulous;

import android.os.Parcel;
import android.os.Parcelable;

public class Flights implements Parcelable {

    MobileAd mobile_banner;
    MobileAd mobile_interstitial;
    SGC sgc_json;
    FacebookNative facebook_native;

    public static final Parcelable.Creator<Flights> CREATOR = new Parcelable.Creator<Flights>() {
        public Flights createFromParcel(Parcel in) {
            return new Flights(in);
        }

        public Flights[] newArray(int size) {
            return new Flights[size];
        }
    };

    public Flights() {}

    public Flights(Parcel p) {
        mobile_banner = p.readParcelable(MobileAd.class.getClassLoader());
        mobile_interstitial = p.readParcelable(MobileAd.class.getClassLoader());
        sgc_json = p.readParcelable(SGC.class.getClassLoader());
        facebook_native = p.readParcelable(FacebookNative.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mobile_banner, flags);
        dest.writeParcelable(mobile_interstitial, flags);
        dest.writeParcelable(sgc_json, flags);
        dest.writeParcelable(facebook_native, flags);
    }
}
