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
    public void a$25c112f0$42cd562b$4adfc7c0(Context context, Map targetParams, AdMarvelInterstitialAds ads) {
        if (listener != null) {
            listener.onFailedToReceiveInterstitialAd$21be6326$3c5567f3();
        }
    }

    /** An ad was received. */
    public void a$15f5e3f5$3df86195(Context context, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelAd ad, String guid) {
        if (listener != null) {
            listener.onReceiveInterstitialAd$1cab5695(sdkAdNetwork, ad);
        }
    }
}
