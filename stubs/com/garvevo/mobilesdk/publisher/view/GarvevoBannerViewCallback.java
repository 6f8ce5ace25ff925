// Stand-in for the GarveVo ad SDK's banner callback (com.garvevo.mobilesdk.publisher.view), an ad SDK
// that no registry serves.
package com.garvevo.mobilesdk.publisher.view;

public abstract class GarvevoBannerViewCallback {

    public abstract void onAdFailure();

    public void onAdFailureWithSignal(int... signals) {
    }

    public abstract void onAdSuccess();

    public void onAdSuccessWithSignal(int... signals) {
    }

    public abstract void onCustomMediation();
}
