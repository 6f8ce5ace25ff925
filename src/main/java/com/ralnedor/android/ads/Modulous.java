/*
 * Serializable holder for the flights, per-provider ad config and SDK sections of a response. The
 * sdk field is package-private, so code outside this package cannot read it.
 */
package com.ralnedor.android.ads;

import com.ralnedor.android.ads.config.AdConfig;
import com.ralnedor.android.ads.flights.AdFlight;
import com.ralnedor.android.ads.sdk.AdSDK;

import java.io.Serializable;

public class Modulous implements Serializable {

    public AdFlight flights;
    public AdConfig ad_config;
    AdSDK sdk;

}
