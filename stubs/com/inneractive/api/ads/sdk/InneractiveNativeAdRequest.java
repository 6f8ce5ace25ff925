// Stand-in for the Inneractive native video ad SDK (com.inneractive.api.ads.sdk, served by no registry), written from
// its callers in this tree. Plain: it serves no ad.
package com.inneractive.api.ads.sdk;

public class InneractiveNativeAdRequest {
    public enum NativeAssetMode {
        NOT_AVAILABLE, OPTIONAL, REQUIRED
    }

    public enum Mode {
        NATIVE_AD_VIDEO_ONLY
    }

    public final String spotId;
    public boolean inFeed;
    public NativeAssetMode titleAssetMode, actionAssetMode, iconAssetMode, descriptionAssetMode;
    public Mode mode;

    public InneractiveNativeAdRequest(String spotId) {
        this.spotId = spotId;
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
