/*
 * Success-or-failure contract that each SDK-specific listener adapter forwards to.
 */
package com.ralnedor.android.ads;

public interface IAdCallback {
    void onAdLoadFailure();

    void onAdLoadSuccess();
}
