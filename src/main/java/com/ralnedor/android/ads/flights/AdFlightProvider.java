/*
 * Pairs an ad slot's payload with its provider name, which AdFlight.getBannerProvider reads.
 */
package com.ralnedor.android.ads.flights;

import java.io.Serializable;

public final class AdFlightProvider implements Serializable {
    public AdPayload payload;
    String provider;
}
