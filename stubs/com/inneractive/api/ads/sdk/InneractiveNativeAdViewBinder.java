// Stand-in for the Inneractive native video ad SDK (com.inneractive.api.ads.sdk, served by no registry), written from
// its callers in this tree. Plain: it serves no ad.
// The binder holds the ad layout; with no ad served, binding shows nothing in its content host.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveNativeAdViewBinder {
    private final ViewGroup layout;
    private final int contentHostViewId;
    public InneractiveNativeAd boundAd;

    InneractiveNativeAdViewBinder(ViewGroup layout, int contentHostViewId) {
        this.layout = layout;
        this.contentHostViewId = contentHostViewId;
    }

    public View getBoundedView() {
        return layout;
    }

    public void bind(InneractiveNativeAd nativeAd, InneractiveNativeVideoViewConfig config) {
        boundAd = nativeAd;
    }

    public void update() {
        View host = layout.findViewById(contentHostViewId);
        if (host != null) {
            host.setVisibility(boundAd == null ? View.GONE : View.VISIBLE);
        }
    }

    public void unbind() {
        boundAd = null;
    }

    public static class Builder {
        private final ViewGroup layout;
        private int contentHostViewId;

        public Builder(Context context, ViewGroup layout) {
            this.layout = layout;
        }

        public Builder setContentHostViewId(int id) {
            contentHostViewId = id;
            return this;
        }

        public InneractiveNativeAdViewBinder build() {
            return new InneractiveNativeAdViewBinder(layout, contentHostViewId);
        }
    }
}
