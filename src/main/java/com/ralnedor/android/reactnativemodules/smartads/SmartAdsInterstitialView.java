/*
 * Inflates a layout that holds a SASInterstitialView and loads an interstitial ad into it from the
 * stored payload map. Success emits onAdLoadSuccess with the ad view's current size, and failure
 * emits onAdLoadFailure with the exception message. Every layout request also posts an explicit
 * measure and layout pass over the current bounds. The ad view is looked up on each load and
 * destroyed when this view leaves the window.
 */
package com.ralnedor.android.reactnativemodules.smartads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.ralnedor.android.R;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import javax.annotation.Nullable;

class SmartAdsInterstitialView extends LinearLayout {

    public ReadableMap payload;

    private SASInterstitialView sasInterstitialView;

    public SmartAdsInterstitialView(Context context) {
        super(context);
        init();
    }

    public ReactContext getReactContext() {
        return (ReactContext) getContext();
    }

    private void init() {
        // The inflated layout must contain a view with id sasInterstitialView, because loadAdView
        // looks it up and casts it.
        inflate(getReactContext(), R.layout.native_sas_interstitial, this);
    }

    /**
     * Schedules an explicit measure and layout pass after every layout request.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // The runnable runs later on the view's message queue, after the current layout request
        // has been recorded.
        post(measureAndLayout);
    }

    /**
     * Uses the view's current width and height as exact specs, so children are laid out again
     * without changing this view's own bounds.
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    public void setAdSize(ReadableMap payload) {
        this.payload = payload;
    }

    public void loadAdView() {
        // If the id is missing, the null reference makes loadAd throw inside the try, which is
        // reported as a load failure.
        sasInterstitialView = (SASInterstitialView) findViewById(R.id.sasInterstitialView);

        try {
            // As in the banner, missing keys fall back to 0 or null.
            int siteID = (payload.hasKey("site_id")) ? payload.getInt("site_id") : 0;
            String pageID = (payload.hasKey("page_id")) ? payload.getString("page_id") : null;
            int formatID = (payload.hasKey("format_id")) ? payload.getInt("format_id") : 0;
            String target = (payload.hasKey("sas_target")) ? payload.getString("sas_target") : null;

            SASAdView.setBaseUrl((payload.hasKey("base_url")) ? payload.getString("base_url") : null);

            sasInterstitialView.loadAd(siteID, pageID, formatID, true, target, new SASAdView.AdResponseHandler() {
                @Override
                public void adLoadingCompleted(SASAdElement adElement) {
                    // emit event
                    WritableMap params = Arguments.createMap();
                    // getWidth and getHeight are pixel values of the ad view at callback time,
                    // unlike the banner, which reports dp.
                    params.putDouble("width", sasInterstitialView.getWidth());
                    params.putDouble("height", sasInterstitialView.getHeight());
                    sendEvent(ReactSmartAdsInterstitialViewManager.EVENT_AD_LOAD_SUCCESS, params);
                }

                @Override
                public void adLoadingFailed(Exception e) {
                    WritableMap params = Arguments.createMap();
                    params.putString("message", e.getMessage());
                    sendEvent(ReactSmartAdsInterstitialViewManager.EVENT_AD_LOAD_FAILURE, params);
                }
            });

        } catch (Exception e) {
            // Uses the banner's tag and event constant. Both failure constants hold
            // "onAdLoadFailure", so JavaScript receives the same event name.
            Log.e(SmartAdsBannerView.class.getSimpleName(), "createAdView: " + e);
            WritableMap params = Arguments.createMap();
            params.putString("message", e.getMessage());
            sendEvent(ReactSmartAdsBannerViewManager.EVENT_AD_LOAD_FAILURE, params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Exceptions from the parent detach or from onDestroy are logged without their message and
        // are not rethrown.
        try {
            super.onDetachedFromWindow();

            if (sasInterstitialView != null) {
                sasInterstitialView.onDestroy();
            }
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error onDetachedFromWindow");
        }
    }

    private void sendEvent(String eventName, @Nullable WritableMap params) {
        ReactContext reactContext = (ReactContext) getContext();
        // Targets this view's id, so only the owning React component receives the event.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                eventName,
                params);
    }
}
