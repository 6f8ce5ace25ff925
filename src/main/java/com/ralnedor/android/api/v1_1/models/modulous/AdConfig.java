package com.ralnedor.android.api.v1_1.models.modulous;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ad server settings. Each optional section of payload is written behind a presence byte, so a
 * missing section comes back as null instead of as empty values.
 */
public class AdConfig implements Parcelable {

    Payload payload;
    String provider;

    public static class Payload {
        public static class SmartAdServer {
            String baseURL;
            int siteID;
        }

        public static class Garvevo {
            String domain;
            int network_id;
            int sub_network_id;
            int refresh_interval;
        }

        Garvevo garvevo;
        SmartAdServer smartadserver;

    }

    public static final Parcelable.Creator<AdConfig> CREATOR = new Parcelable.Creator<AdConfig>() {
        public AdConfig createFromParcel(Parcel in) {
            return new AdConfig(in);
        }

        public AdConfig[] newArray(int size) {
            return new AdConfig[size];
        }
    };

    public AdConfig() {}

    /**
     * Read order: garvevo flag and its four values, smartadserver flag and its two values, then
     * provider. After this constructor payload is never null, even when both sections were absent.
     */
    public AdConfig(Parcel p) {
        payload = new Payload();
        boolean garvevo = ParcelUtils.getBoolean(p);
        if(garvevo) {
            payload.garvevo = new Payload.Garvevo();
            payload.garvevo.domain = p.readString();
            payload.garvevo.network_id = p.readInt();
            payload.garvevo.sub_network_id = p.readInt();
            payload.garvevo.refresh_interval = p.readInt();
        }
        boolean ss = ParcelUtils.getBoolean(p);
        if(ss) {
            payload.smartadserver = new Payload.SmartAdServer();
            payload.smartadserver.baseURL = p.readString();
            payload.smartadserver.siteID = p.readInt();
        }
        provider = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is 1 when garvevo is set and 0 otherwise. The constructor reads this byte first
        // to decide whether the next four values exist. payload must be non-null before writing.
        ParcelUtils.writeBooleanNotNull(dest, payload.garvevo);
        if(payload.garvevo != null) {
            dest.writeString(payload.garvevo.domain);
            dest.writeInt(payload.garvevo.network_id);
            dest.writeInt(payload.garvevo.sub_network_id);
            dest.writeInt(payload.garvevo.refresh_interval);
        }
        ParcelUtils.writeBooleanNotNull(dest, payload.smartadserver);
        if(payload.smartadserver != null) {
            dest.writeString(payload.smartadserver.baseURL);
            dest.writeInt(payload.smartadserver.siteID);
        }
        dest.writeString(provider);
    }
}
