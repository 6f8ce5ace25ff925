// Stand-in for the Millennial Media SDK's native ad (com.millennialmedia), an ad SDK that no registry
// serves. This tree reads and clicks native ads of this kind but creates none (its native rows are
// Audience Network ads); the stand-in's components are plain views.
package com.millennialmedia;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAd {

    public enum ComponentName {
        ICON_IMAGE,
    }

    public interface NativeListener {
        void onLoaded(NativeAd nativeAd);
    }

    private NativeListener listener;
    private TextView title;
    private TextView body;
    private TextView disclaimer;
    private ImageView iconImage;
    private ImageView mainImage;
    private Button callToActionButton;

    NativeAd() {
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    /** Builds the plain components and tells the listener; the stand-in takes no request options. */
    public void load(Context context, Object options) throws MMException {
        title = new TextView(context);
        title.setText("Ad");
        body = new TextView(context);
        body.setText("Ad");
        disclaimer = new TextView(context);
        disclaimer.setText("Sponsored");
        iconImage = new ImageView(context);
        mainImage = new ImageView(context);
        callToActionButton = new Button(context);
        callToActionButton.setText("Open");
        if (listener != null) {
            listener.onLoaded(this);
        }
    }

    public boolean isReady() {
        return title != null;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getBody() {
        return body;
    }

    public TextView getDisclaimer() {
        return disclaimer;
    }

    public ImageView getIconImage() {
        return iconImage;
    }

    public ImageView getMainImage() {
        return mainImage;
    }

    public Button getCallToActionButton() {
        return callToActionButton;
    }

    /** The stand-in's images are not fetched from anywhere. */
    public String getImageUrl(ComponentName componentName, int index) {
        return null;
    }

    /** The stand-in reports clicks and impressions to no one. */
    public void fireCallToActionClicked() {
    }

    public void fireImpression() {
    }
}
