// Stand-in for the Inneractive SDK's native ad view binder (com.inneractive.api.ads.sdk), an ad SDK that
// no registry serves: update() puts a plain placeholder naming the bound ad's content into the layout's
// content host view, unbind() takes it out.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class InneractiveNativeAdViewBinder {

    public static class Builder {
        private final Context context;
        private final ViewGroup layout;
        private int contentHostViewId;

        public Builder(Context context, ViewGroup layout) {
            this.context = context;
            this.layout = layout;
        }

        public Builder setContentHostViewId(int id) {
            contentHostViewId = id;
            return this;
        }

        public InneractiveNativeAdViewBinder build() {
            return new InneractiveNativeAdViewBinder(context, layout, contentHostViewId);
        }
    }

    private final Context context;
    private final ViewGroup layout;
    private final int contentHostViewId;
    private InneractiveNativeAd nativeAd;
    private TextView placeholder;

    private InneractiveNativeAdViewBinder(Context context, ViewGroup layout, int contentHostViewId) {
        this.context = context;
        this.layout = layout;
        this.contentHostViewId = contentHostViewId;
    }

    public View getBoundedView() {
        return layout;
    }

    /**
     * videoConfig is ignored here, while the real SDK applies its progress-bar and click settings
     * to the video it plays.
     */
    public void bind(InneractiveNativeAd nativeAd, InneractiveNativeVideoViewConfig videoConfig) {
        this.nativeAd = nativeAd;
    }

    /**
     * Adds only a text placeholder, and only when the host is a ViewGroup and the ad is ready,
     * while the real binder shows the ad it loaded.
     */
    public void update() {
        View host = layout.findViewById(contentHostViewId);
        if (!(host instanceof ViewGroup) || nativeAd == null || nativeAd.contentId == null) {
            return;
        }
        unbind();
        placeholder = new TextView(context);
        placeholder.setBackgroundColor(Color.rgb(0x4E, 0x34, 0x2E));
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("Video ad: " + nativeAd.contentId);
        ((ViewGroup) host).addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void unbind() {
        if (placeholder != null && placeholder.getParent() instanceof ViewGroup) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
    }
}
