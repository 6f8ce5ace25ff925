// Stand-in for the Millennial Media SDK (com.millennialmedia, served by no registry), written from its callers in this
// tree. Plain: it initialises nothing remote and serves no ad.
// No ad is ever loaded: load() answers onLoadFailed, isReady() stays false and the components stay empty.
package com.millennialmedia;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAd {
    public enum ComponentName {
        ICON_IMAGE, MAIN_IMAGE, TITLE, BODY, CALL_TO_ACTION, DISCLAIMER
    }

    public interface NativeListener {
        void onLoaded(NativeAd nativeAd);

        void onLoadFailed(NativeAd nativeAd);
    }

    public static class NativeAdMetadata {
    }

    private NativeListener listener;
    private boolean ready;

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    public void load(Context context, NativeAdMetadata metadata) throws MMException {
        ready = false;
        if (listener != null) {
            listener.onLoadFailed(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public TextView getTitle() {
        return null;
    }

    public TextView getBody() {
        return null;
    }

    public TextView getDisclaimer() {
        return null;
    }

    public ImageView getIconImage() {
        return null;
    }

    public ImageView getMainImage() {
        return null;
    }

    public Button getCallToActionButton() {
        return null;
    }

    public String getImageUrl(ComponentName componentName, int instanceId) {
        return null;
    }

    public void fireImpression() {
    }

    public void fireCallToActionClicked() {
    }
}
