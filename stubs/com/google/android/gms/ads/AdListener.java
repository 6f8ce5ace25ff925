// Stand-in for the Google Mobile Ads listener of version 20+, whose failures come as a LoadAdError (the served
// play-services-ads-lite 19 lacks it); it keeps the callbacks of version 19 that the older ad code and the
// served SDK call.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
