// Stand-in for the AdMarvel ad SDK's interstitial state receiver (com.admarvel.android.ads), an ad SDK
// that no registry serves: it hears the state changes of an interstitial shown in the SDK's own activity.
// The stand-in shows its interstitial in the app's activity (AdMarvelInterstitialAds.displayInterstitial),
// which keeps the state itself: no message comes this way.
package com.admarvel.android.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AdMarvelInterstitialAds$3 extends BroadcastReceiver {
    public AdMarvelInterstitialAds$3(AdMarvelInterstitialAds ads) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
