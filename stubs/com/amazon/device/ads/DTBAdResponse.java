// Stand-in for Amazon Publisher Services: a bid for a slot.
package com.amazon.device.ads;

public class DTBAdResponse {
    private final DTBAdSize mAdSize;

    DTBAdResponse(DTBAdSize adSize) {
        mAdSize = adSize;
    }

    public DTBAdSize getAdSize() {
        return mAdSize;
    }
}
