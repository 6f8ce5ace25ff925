/*
 * Describes one ad flight as a provider string plus an optional payload, and moves both through a
 * Parcel. writeToParcel writes a presence byte, then the six payload values only when a payload
 * exists, then provider. The Parcel constructor reads that byte first to learn whether the six
 * values follow, so both methods must keep the same field order.
 */
package com.ralnedor.android.api.v1_1.models.modulous;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One flight's ad. GenericPayload holds both the garvevo fields (frequency, aliases) and the sas_*
 * fields. Which set Modulous reads depends on provider.
 */
public class MobileAd implements Parcelable {

    String provider;
    GenericPayload payload;

    public class GenericPayload {
        /**
         * A frequency of 0 or less in an interstitial payload makes Modulous report that no
         * interstitial ads exist.
         */
        int frequency;
        String portrait_alias;
        String landscape_alias;

        String sas_pageid;
        int sas_formatid;
        String sas_target;
    };

    public static final Parcelable.Creator<MobileAd> CREATOR = new Parcelable.Creator<MobileAd>() {
        public MobileAd createFromParcel(Parcel in) {
            return new MobileAd(in);
        }

        public MobileAd[] newArray(int size) {
            return new MobileAd[size];
        }
    };

    public MobileAd() {}

    public MobileAd(Parcel p) {
        // When the byte is 0, payload stays null and only provider follows. Modulous then treats
        // the flight as having no payload: no interstitial ads, or a placeholder banner payload.
        boolean gp = ParcelUtils.getBoolean(p);
        if(gp){
            payload = new GenericPayload();
            payload.frequency = p.readInt();
            payload.portrait_alias = p.readString();
            payload.landscape_alias = p.readString();

            payload.sas_pageid = p.readString();
            payload.sas_formatid = p.readInt();
            payload.sas_target = p.readString();
        }
        provider = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeBooleanNotNull(dest, payload);
        if(payload != null){
            dest.writeInt(payload.frequency);
            dest.writeString(payload.portrait_alias);
            dest.writeString(payload.landscape_alias);

            dest.writeString(payload.sas_pageid);
            dest.writeInt(payload.sas_formatid);
            dest.writeString(payload.sas_target);
        }
        dest.writeString(provider);
    }

}
