// Stand-in for the SmartAdServer SDK's ad view (com.smartadserver.android.library.ui), an ad SDK that no
// registry serves. It loads nothing from outside: a request with a base URL set, a site and format id
// above 0 and a page id shows a plain placeholder naming them and completes; any other fails. The
// handler is called on the main thread.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smartadserver.android.library.model.SASAdElement;

public class SASAdView extends FrameLayout {

    public interface AdResponseHandler {
        void adLoadingCompleted(SASAdElement adElement);

        void adLoadingFailed(Exception e);
    }

    private static String baseUrl;
    /** The height, in dip, of the ads this view shows. */
    protected int adHeight = 50;
    private TextView placeholder;
    private boolean destroyed;

    public SASAdView(Context context) {
        super(context);
    }

    public SASAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target) {
        loadAd(siteId, pageId, formatId, master, target, null);
    }

    public void loadAd(final int siteId, final String pageId, final int formatId, boolean master, String target,
                       final AdResponseHandler handler) {
        // Nothing is fetched: a complete request only shows a local text placeholder and reports a
        // 320-wide element, where the SmartAdServer SDK downloads the ad from its server and
        // reports that ad's own size.
        post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (baseUrl == null || baseUrl.isEmpty() || siteId <= 0 || formatId <= 0 || pageId == null || pageId.isEmpty()) {
                    if (handler != null) {
                        handler.adLoadingFailed(new IllegalArgumentException("Incomplete ad request: " + baseUrl + " " + siteId + "/" + pageId + "/" + formatId));
                    }
                    return;
                }
                if (placeholder == null) {
                    placeholder = new TextView(getContext());
                    placeholder.setBackgroundColor(Color.rgb(0x00, 0x69, 0x5C));
                    placeholder.setTextColor(Color.WHITE);
                    placeholder.setGravity(Gravity.CENTER);
                    placeholder.setMinHeight((int) (adHeight * getResources().getDisplayMetrics().density));
                    addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                placeholder.setText("Ad: " + siteId + "/" + pageId + "/" + formatId);
                if (handler != null) {
                    handler.adLoadingCompleted(new SASAdElement(320, adHeight));
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        removeAllViews();
    }
}
