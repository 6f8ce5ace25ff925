// Stand-in for the Inneractive SDK's native ad listener (com.inneractive.api.ads.sdk), an ad SDK that no
// registry serves.
package com.inneractive.api.ads.sdk;

public interface IAnativeAdListener {
    void onAdReady(InneractiveNativeAd nativeAd);

    void onAdFailed(InneractiveErrorCode errorCode);

    void onVideoAdCompleted(InneractiveNativeAd nativeAd);

    void onImpression(InneractiveNativeAd nativeAd);

    void onClicked(InneractiveNativeAd nativeAd);

    void onVideoAdPlayingStateChanged(boolean playing);
}
