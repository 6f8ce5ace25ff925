// Stand-in for the Inneractive native video ad SDK (com.inneractive.api.ads.sdk, served by no registry), written from
// its callers in this tree. Plain: it serves no ad.
package com.inneractive.api.ads.sdk;

import android.content.Context;

public final class InneractiveNativeAdFactory {
    private InneractiveNativeAdFactory() {
    }

    public static InneractiveNativeAd createNativeAd(Context context) {
        return new InneractiveNativeAd();
    }
}
