// Stand-in for the Inneractive SDK's native ad factory (com.inneractive.api.ads.sdk), an ad SDK that no
// registry serves.
package com.inneractive.api.ads.sdk;

import android.content.Context;

public final class InneractiveNativeAdFactory {

    private InneractiveNativeAdFactory() {
    }

    public static InneractiveNativeAd createNativeAd(Context context) {
        return new InneractiveNativeAd();
    }
}
