// Stand-in for the GarveVo ad SDK's view callback (com.garvevo.mobilesdk.publisher.view), an ad SDK that
// no registry serves. Every event is a no-op to override; the app's two generations override the
// failure events in two forms, and the stand-in's controllers report failures in the newer form, which
// hands on to the older one.
package com.garvevo.mobilesdk.publisher.view;

import com.garvevo.mobilesdk.publisher.ErrorCause;

public abstract class GarvevoViewCallback {

    public void onAdSuccess() {
    }

    public void onAdSuccessWithSignal(int... signals) {
    }

    public void onAdFailure(ErrorCause errorCause) {
        onAdFailure();
    }

    public void onAdFailure() {
    }

    public void onAdFailureWithSignal(ErrorCause errorCause, int... signals) {
    }

    public void onAdFailureWithSignal(int... signals) {
    }

    public void onCustomMediation() {
    }
}
