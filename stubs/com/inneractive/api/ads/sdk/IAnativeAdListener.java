// Stand-in for the Inneractive native video ad SDK (com.inneractive.api.ads.sdk, served by no registry), written from
// its callers in this tree. Plain: it serves no ad.
package com.inneractive.api.ads.sdk;

public interface IAnativeAdListener {
    void onAdReady(InneractiveNativeAd nativeAd);

    void onAdFailed(InneractiveErrorCode errorCode);

    void onVideoAdCompleted(InneractiveNativeAd nativeAd);

    void onImpression(InneractiveNativeAd nativeAd);

    void onClicked(InneractiveNativeAd nativeAd);

    void onVideoAdPlayingStateChanged(boolean playing);
}
