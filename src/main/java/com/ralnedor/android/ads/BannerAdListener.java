/*
 * Callback for reporting whether a banner ad failed or succeeded.
 */
package com.ralnedor.android.ads;

public interface BannerAdListener {
    void onBannerAdFailure();

    void onBannerAdSuccess();
}
