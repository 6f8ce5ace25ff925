/*
 * Wraps the ad settings attached to a response: flights, an sdk section and ad_config. It answers
 * the questions screens ask, such as whether banner or interstitial ads exist, which provider
 * serves them and what values they carry. The queries check each level for null before reading it,
 * so a missing section generally gives false, null, 0, -1 or a placeholder payload. The payload
 * getters copy values out of MobileAd into GarveVoAdPayload or SmartServerAdPayload. The Parcel
 * constructor reads flights, sdk and ad_config in the order writeToParcel writes them.
 */
package com.ralnedor.android.api.v1_1.models.modulous;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class Modulous implements Parcelable {

    /**
     * Matched exactly, case included, against a flight's provider string; garvevo and
     * smartadserver decide which payload fields the getters read.
     */
    public static final String PROVIDER_GARVEVO = "garvevo";
    public static final String PROVIDER_SMARTADSERVER = "smartadserver";
    public static final String PROVIDER_CUSTOM = "custom";

    private Flights flights;
    private SDK sdk;
    private AdConfig ad_config;

    public static final Parcelable.Creator<Modulous> CREATOR = new Parcelable.Creator<Modulous>() {
        public Modulous createFromParcel(Parcel in) {
            return new Modulous(in);
        }

        public Modulous[] newArray(int size) {
            return new Modulous[size];
        }
    };

    public Modulous() {
    }

    public Modulous(Parcel p) {
        flights = p.readParcelable(Flights.class.getClassLoader());
        sdk = p.readParcelable(SDK.class.getClassLoader());
        ad_config = p.readParcelable(AdConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasFlights() {
        return flights != null;
    }

    public boolean hasSGC() {
        return flights != null && flights.sgc_json != null;
    }

    public boolean hasBannerAds() {
        return flights != null && flights.mobile_banner != null;
    }

    public String getBannerProvider() {
        if (hasBannerAds()) {
            return flights.mobile_banner.provider;
        } else {
            return null;
        }
    }

    public boolean hasSmartBannerAd() {
        return hasBannerAds() && PROVIDER_SMARTADSERVER.equals(flights.mobile_banner.provider);
    }

    public boolean hasGarvevoBannerAd() {
        return hasBannerAds() && PROVIDER_GARVEVO.equals(flights.mobile_banner.provider);
    }

    /**
     * Needs a payload whose frequency is above 0, so an interstitial configured with frequency 0
     * counts as absent. The interstitial provider checks and payload getters build on this test.
     */
    public boolean hasInterstitialAds() {
        return flights != null && flights.mobile_interstitial != null && flights.mobile_interstitial.payload != null && flights.mobile_interstitial.payload.frequency > 0;
    }

    /**
     * Gives the same result as hasSmartBannerAd.
     */
    public boolean isSmartServerBannerProvider() {
        return hasBannerAds() && PROVIDER_SMARTADSERVER.equals(flights.mobile_banner.provider);
    }

    public boolean isGarveVoInterstitialProvider() {
        return hasInterstitialAds() && PROVIDER_GARVEVO.equals(flights.mobile_interstitial.provider);
    }

    /**
     * Unlike hasInterstitialAds, this ignores the sign: a frequency of 0 or -2 is returned as is,
     * and only a missing payload gives 0.
     */
    public int getInterstitialFrequency() {
        if (flights != null
                && flights.mobile_interstitial != null
                && flights.mobile_interstitial.payload != null) {
            return flights.mobile_interstitial.payload.frequency;
        }
        return 0;
    }

    public String getInterstitialProvider() {
        return hasInterstitialAds() ? flights.mobile_interstitial.provider : null;
    }

    public boolean isSmartServerInterstitialProvider() {
        return hasInterstitialAds() && PROVIDER_SMARTADSERVER.equals(flights.mobile_interstitial.provider);
    }

    /**
     * The four SGC getters return null when there are no flights or no sgc_json entry; otherwise
     * each reads one string from that entry's payload.
     */
    public String getSGCLogoUrl() {
        return hasFlights() && flights.sgc_json != null ? flights.sgc_json.payload.sponsored_header_mobile_logo : null;
    }

    public String getSGCFirstLine() {
        return hasFlights() && flights.sgc_json != null ? flights.sgc_json.payload.sponsored_header_mobile_title : null;
    }

    public String getSGCSecondLine() {
        return hasFlights() && flights.sgc_json != null ? flights.sgc_json.payload.sponsored_mobile_pill_text : null;
    }

    public String getSGCAdUrl() {
        return hasFlights() && flights.sgc_json != null ? flights.sgc_json.payload.sponsored_header_mobile_url : null;
    }

    /**
     * This check also requires a domain, while getGarvevoDomain needs only the garvevo section and
     * may return a null domain.
     */
    public boolean hasGarvevoAdConfig() {
        return ad_config != null && ad_config.payload != null && ad_config.payload.garvevo != null && ad_config.payload.garvevo.domain != null;
    }

    public String getGarvevoDomain() {
        return ad_config != null && ad_config.payload != null && ad_config.payload.garvevo != null ? ad_config.payload.garvevo.domain : null;
    }

    /**
     * The banner variant requires baseURL, while hasSmartServerAdConfig needs only the
     * smartadserver section. The base URL and site id getters use the stricter check.
     */
    public boolean hasSmartBannerAdConfig() {
        return ad_config != null && ad_config.payload != null && ad_config.payload.smartadserver != null && ad_config.payload.smartadserver.baseURL != null;
    }

    public boolean hasSmartServerAdConfig() {
        return ad_config != null && ad_config.payload != null && ad_config.payload.smartadserver != null;
    }

    public String getSmartAdBaseUrl() {
        return hasSmartBannerAdConfig() ? ad_config.payload.smartadserver.baseURL : null;
    }

    /**
     * -1 marks a missing config. A config that has no baseURL also gives -1, even when siteID was
     * parsed.
     */
    public int getSmartAdSiteId() {
        return hasSmartBannerAdConfig() ? ad_config.payload.smartadserver.siteID : -1;
    }

    /**
     * Delegates to FacebookNative.isEnabled, so only an enabled value of 1 turns this on.
     */
    public boolean areFacebookNativeAdsEnabled() {
        return flights != null && flights.facebook_native != null && flights.facebook_native.isEnabled();
    }

    /**
     * Needs a banner flight whose provider is garvevo and an garvevo ad_config with a domain.
     * hasBannerAds is already implied by hasGarvevoBannerAd.
     */
    public boolean isGarveVoBannerProvider() {
        return hasBannerAds() && hasGarvevoAdConfig() && hasGarvevoBannerAd();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null section is written as null and read back as null by the Parcel constructor.
        dest.writeParcelable(flights, flags);
        dest.writeParcelable(sdk, flags);
        dest.writeParcelable(ad_config, flags);
    }

    /**
     * When the banner is not garvevo, returns a placeholder with frequency 0 and null aliases
     * instead of null, so callers can read it without checking for null.
     */
    public GarveVoAdPayload getGarveVoBannerAdPayload() {
        // Also covers a garvevo banner whose payload is absent, which lets the else branch read
        // the payload without another null check.
        if (!hasGarvevoBannerAd() || flights.mobile_banner.payload == null) {
            return new GarveVoAdPayload(0, null, null);
        } else {
            MobileAd.GenericPayload payload = flights.mobile_banner.payload;
            return new GarveVoAdPayload(payload.frequency, payload.portrait_alias, payload.landscape_alias);
        }
    }

    /**
     * hasInterstitialAds already proves that flights and a payload exist and that frequency is
     * above 0. No provider check is made, so a smartadserver interstitial with frequency 2 returns
     * frequency 2 with whatever aliases were parsed.
     */
    public GarveVoAdPayload getGarveVoInterstitialAdPayload() {
        if (!hasFlights() || !hasInterstitialAds()) {
            return new GarveVoAdPayload(0, null, null);
        } else {
            MobileAd.GenericPayload payload = flights.mobile_interstitial.payload;
            return new GarveVoAdPayload(payload.frequency, payload.portrait_alias, payload.landscape_alias);
        }
    }

    /**
     * Requires a smartadserver banner with a payload. Otherwise the placeholder has frequency 0,
     * format id 0, and a null page id and target.
     */
    public SmartServerAdPayload getSmartServerBannerAdPayload() {
        if (!hasSmartBannerAd() || flights.mobile_banner.payload == null) {
            return new SmartServerAdPayload(0, null, 0, null);
        } else {
            MobileAd.GenericPayload payload = flights.mobile_banner.payload;
            return new SmartServerAdPayload(payload.frequency, payload.sas_pageid, payload.sas_formatid, payload.sas_target);
        }
    }

    /**
     * Same rule as the garvevo interstitial: no provider check, and the placeholder has frequency
     * 0, format id 0 and null strings.
     */
    public SmartServerAdPayload getSmartServerInterstitialAdPayload() {
        if (!hasFlights() || !hasInterstitialAds()) {
            return new SmartServerAdPayload(0, null, 0, null);
        } else {
            MobileAd.GenericPayload payload = flights.mobile_interstitial.payload;
            return new SmartServerAdPayload(payload.frequency, payload.sas_pageid, payload.sas_formatid, payload.sas_target);
        }
    }

    /**
     * Null when there is no sdk or it has no garvevo section.
     */
    public HashMap<String, String[]> getKeyValuePairs() {
        return sdk != null && sdk.garvevo != null ? sdk.garvevo.kv : null;
    }
}
