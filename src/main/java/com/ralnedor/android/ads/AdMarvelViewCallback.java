package com.ralnedor.android.ads;

import com.admarvel.android.ads.AdMarvelView;

/**
 * Routes AdMarvel outcomes to IAdCallback. The error code is dropped.
 */
public abstract class AdMarvelViewCallback implements AdMarvelView.AdMarvelViewListener, IAdCallback {

    @Override
    public void onFailedToReceiveAd$5be53f32$71f0e099(int errorCode) {
        onAdLoadFailure();
    }

    @Override
    public void onReceiveAd$249d2b39() {
        onAdLoadSuccess();
    }
}
