/*
 * Forwards AdMarvel view load results to IAdCallback, dropping the error code; subclasses supply
 * the remaining listener methods.
 */
package com.ralnedor.android.ads;

import com.admarvel.android.ads.AdMarvelView;

public abstract class AdMarvelViewCallback implements AdMarvelView.AdMarvelViewListener, IAdCallback {

    @Override
    public void onFailedToReceiveAd(int errorCode) {
        onAdLoadFailure();
    }

    @Override
    public void onReceiveAd() {
        onAdLoadSuccess();
    }
}
