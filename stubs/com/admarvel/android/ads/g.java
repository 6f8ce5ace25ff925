// Stand-in for the AdMarvel ad SDK's interstitial listener (com.admarvel.android.ads), an ad SDK that no
// registry serves: it tells the app's listener the outcome of a request.
package com.admarvel.android.ads;

import android.content.Context;

import java.util.Map;

public final class g {
    AdMarvelInterstitialAds.AdMarvelInterstitialAdListener listener;

    g() {
    }

    /** A request failed or was refused. */
    public void a(Context context, Map targetParams, AdMarvelInterstitialAds ads) {
        if (listener != null) {
            listener.onFailedToReceiveInterstitialAd();
        }
    }

    /** An ad was received. */
    public void a(Context context, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelAd ad, String guid) {
        if (listener != null) {
            listener.onReceiveInterstitialAd(sdkAdNetwork, ad);
        }
    }
}
