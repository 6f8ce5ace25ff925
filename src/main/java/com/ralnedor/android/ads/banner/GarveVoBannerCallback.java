package com.ralnedor.android.ads.banner;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerViewCallback;
import com.ralnedor.android.ads.IAdCallback;

/**
 * Funnels GarveVo's signal variants into IAdCallback's onAdLoadSuccess and onAdLoadFailure. Signal
 * calls pass through onAdSuccess and onAdFailure, so subclass overrides of those still run.
 */
public abstract class GarveVoBannerCallback extends GarvevoBannerViewCallback implements IAdCallback {

    @Override
    public void onAdSuccess() {
        onAdLoadSuccess();
    }

    @Override
    public void onAdSuccessWithSignal(int... extras) {
        onAdSuccess();
    }

    @Override
    public void onAdFailure(ErrorCause errorCause) {
        onAdLoadFailure();
    }

    @Override
    public void onAdFailureWithSignal(ErrorCause errorCause, int... extras) {
        onAdFailure(errorCause);
    }
}
