/*
 * Receives the chosen banner provider with its response, and no-network and clear-banner signals.
 */
package com.ralnedor.android.ads;

import com.ralnedor.android.api.ApiResponse;

public interface BannerProviderListener {

    void onBannerProviderReceived(String provider, ApiResponse apiResponse);

    void onNoNetwork();

    void clearBanner();
}
