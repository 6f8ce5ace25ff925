/*
 * Parcels the payload as four strings in a fixed order: logo, title, pill text, link. The Parcel
 * constructor reads them back in the same order, so the two methods must stay aligned.
 */
package com.ralnedor.android.api.v1_1.models.modulous;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sponsored-content flight ("sgc_json"): header logo, title, pill text and link.
 */
public class SGC implements Parcelable {

    Payload payload;

    class Payload {
        String sponsored_header_mobile_logo;
        String sponsored_header_mobile_title;
        String sponsored_mobile_pill_text;
        String sponsored_header_mobile_url;
    }

    public static final Parcelable.Creator<SGC> CREATOR = new Parcelable.Creator<SGC>() {
        public SGC createFromParcel(Parcel in) {
            return new SGC(in);
        }

        public SGC[] newArray(int size) {
            return new SGC[size];
        }
    };

    public SGC() {}

    public SGC(Parcel p) {
        // A payload is always built here, so an SGC whose payload was null comes back with a
        // payload of four null strings.
        payload = new Payload();
        payload.sponsored_header_mobile_logo = p.readString();
        payload.sponsored_header_mobile_title = p.readString();
        payload.sponsored_mobile_pill_text = p.readString();
        payload.sponsored_header_mobile_url = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With no payload, an empty one is written, so the reader still finds exactly four
        // strings.
        Payload p = payload == null ? new Payload() : payload;
        dest.writeString(p.sponsored_header_mobile_logo);
        dest.writeString(p.sponsored_header_mobile_title);
        dest.writeString(p.sponsored_mobile_pill_text);
        dest.writeString(p.sponsored_header_mobile_url);
    }
}
