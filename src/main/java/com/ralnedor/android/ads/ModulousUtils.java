package com.ralnedor.android.ads;

import android.text.TextUtils;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.flights.AdPayload;

public class ModulousUtils {

    /**
     * Null when the interstitial flight is missing or fails validatePayload.
     */
    public static AdPayload getInterstitialPayload(Modulous modulousObject) {
        AdPayload response = null;
        if (modulousObject != null && modulousObject.flights != null && modulousObject.flights.mobile_interstitial != null) {
            response = modulousObject.flights.mobile_interstitial.payload;
        }
        if (!validatePayload(response)) {
            FZLog.d(ModulousUtils.class.getSimpleName(), "INVALID AD PAYLOAD");
            response = null;
        }
        return response;
    }

    /**
     * Frequency must parse above 1. Unknown providers pass, and a null provider fails
     * validation.
     */
    private static boolean validatePayload(AdPayload payload) {
        // Check if we have a payload and a valid frequency
        if (payload == null || TextUtils.isEmpty(payload.frequency) || payload.getFrequencyInt() <= 1
                || payload.provider == null) {
            return false;
        }
        //Validate provider specific fields
        switch (payload.provider) {
            case "garvevo": {
                // Check if we have ALL the fields needed by garvevo
                return !TextUtils.isEmpty(payload.portrait_alias) && !TextUtils.isEmpty(payload.landscape_alias);
            }
            case "dfp":
                // Check if we have ad_unit_id
                return !TextUtils.isEmpty(payload.ad_unit_id);
            case "admarvel":
                return true;
            case "smartadserver": {
                // Check if we have ALL the fields needed by sas
                return !TextUtils.isEmpty(payload.site_id) && !TextUtils.isEmpty(payload.sas_pageid) &&
                        payload.sas_formatid != -1 && !TextUtils.isEmpty(payload.sas_target);
            }
        }
        return true;
    }


    /**
     * Shows on every multiple of the frequency. With frequency 3, counts 0, 3 and 6 show, so count
     * 0 also shows.
     */
    public static boolean shouldShowInterstitial(AdPayload adPayload, int interstitialCount) {
        // Check if we have a payload and a valid frequency
        if (adPayload == null || !validatePayload(adPayload) ||
                adPayload.getFrequencyInt() <= 1) {
            return false;
        }

        int interstitialFrequency = adPayload.getFrequencyInt();
        if (interstitialCount % interstitialFrequency == 0) {
            return true;
        }
        return false;
    }

}
