// Stand-in for the AdMarvel ad SDK's banner view (com.admarvel.android.ads), an ad SDK that no registry
// serves. It loads nothing from outside: a request naming a partner and a site shows a plain
// placeholder and tells the listener it received an ad; one that lacks either fails.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

public class AdMarvelView extends FrameLayout {

    /** The error code of a request that names no partner or site. */
    public static final int ERROR_MISSING_IDS = 204;

    public interface AdMarvelViewListener {
        void onReceiveAd();

        void onFailedToReceiveAd(int errorCode);
    }

    private AdMarvelViewListener listener;
    private TextView placeholder;

    public AdMarvelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AdMarvelViewListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, as the SDK does. */
    public void requestNewAd(Map<String, String> targetParams, final String partnerId, final String siteId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!AdMarvelAd.isComplete(partnerId, siteId)) {
                    if (listener != null) {
                        listener.onFailedToReceiveAd(ERROR_MISSING_IDS);
                    }
                    return;
                }
                if (placeholder == null) {
                    placeholder = new TextView(getContext());
                    placeholder.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
                    placeholder.setTextColor(Color.WHITE);
                    placeholder.setGravity(Gravity.CENTER);
                    placeholder.setMinHeight(150);
                    addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                placeholder.setText("Ad: " + partnerId.trim() + "/" + siteId.trim());
                if (listener != null) {
                    listener.onReceiveAd();
                }
            }
        });
    }

    /** The stand-in keeps nothing running between requests: the lifecycle calls have nothing to do. */
    public void internalResume(Activity activity) {
    }

    public void internalPause(Activity activity) {
    }

    public void internalDestroy() {
    }
}
