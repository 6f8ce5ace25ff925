/*
 * Adapts GarveVo's interstitial view callback to IAdCallback. The signal variants delegate to the
 * plain overrides, and these call onAdLoadSuccess or onAdLoadFailure from IAdCallback.
 */
package com.ralnedor.android.ads.interstitial;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.view.GarvevoInterstitialViewCallback;
import com.ralnedor.android.ads.IAdCallback;

/**
 * Routes every GarveVo result to onAdLoadSuccess or onAdLoadFailure. Signal params and the error
 * cause are dropped.
 */
public abstract class GarveVoInterstitialAdCallback extends GarvevoInterstitialViewCallback implements IAdCallback {

    @Override
    public void onAdSuccess() {
        onAdLoadSuccess();
    }

    @Override
    public void onAdSuccessWithSignal(final int... params) {
        // Because signal results route through onAdSuccess, a subclass that overrides onAdSuccess
        // also intercepts them.
        onAdSuccess();
    }

    @Override
    public void onAdFailure(final ErrorCause errorCause) {
        onAdLoadFailure();
    }

    @Override
    public void onAdFailureWithSignal(final ErrorCause errorCause, final int... params) {
        // Delegating through onAdFailure means an override of it also catches signal failures.
        onAdFailure(errorCause);
    }
}
