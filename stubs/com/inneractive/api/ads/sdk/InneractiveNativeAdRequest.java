// Stand-in for the Inneractive SDK's native ad request (com.inneractive.api.ads.sdk), an ad SDK that no
// registry serves: the content id and the options the app sets.
package com.inneractive.api.ads.sdk;

/**
 * Keeps the content id and the options set on it; of these stubs, only
 * InneractiveNativeAd.requestAd reads anything, and only contentId, while the real SDK applies the
 * options when it fetches an ad.
 */
public class InneractiveNativeAdRequest {

    public enum NativeAssetMode {
        NOT_AVAILABLE,
    }

    public enum Mode {
        NATIVE_AD_VIDEO_ONLY,
    }

    public final String contentId;
    public boolean inFeed;
    public NativeAssetMode titleAssetMode, actionAssetMode, iconAssetMode, descriptionAssetMode;
    public Mode mode;

    public InneractiveNativeAdRequest(String contentId) {
        this.contentId = contentId;
    }

    public InneractiveNativeAdRequest setIsInFeed(boolean inFeed) {
        this.inFeed = inFeed;
        return this;
    }

    public InneractiveNativeAdRequest setTitleAssetMode(NativeAssetMode mode) {
        titleAssetMode = mode;
        return this;
    }

    public InneractiveNativeAdRequest setActionAssetMode(NativeAssetMode mode) {
        actionAssetMode = mode;
        return this;
    }

    public InneractiveNativeAdRequest setIconAssetMode(NativeAssetMode mode) {
        iconAssetMode = mode;
        return this;
    }

    public InneractiveNativeAdRequest setDescriptionAssetMode(NativeAssetMode mode) {
        descriptionAssetMode = mode;
        return this;
    }

    public InneractiveNativeAdRequest setMode(Mode mode) {
        this.mode = mode;
        return this;
    }
}
