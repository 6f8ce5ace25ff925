/*
 * Turns Google Mobile Ads AdListener load events into IAdCallback calls, dropping the error code.
 */
package com.ralnedor.android.ads;

import com.google.android.gms.ads.AdListener;

public abstract class DFPAdListenerCallback extends AdListener implements IAdCallback {
    @Override
    public void onAdFailedToLoad(int errorCode) {
        onAdLoadFailure();
    }

    @Override
    public void onAdLoaded() {
        onAdLoadSuccess();
    }
}
