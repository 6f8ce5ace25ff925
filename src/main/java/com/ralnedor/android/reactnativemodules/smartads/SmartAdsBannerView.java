/*
 * Hosts a single SASBannerView inside a React view group and loads an ad from the stored payload
 * map. When the ad loads, it sizes the banner from the ad's portrait or landscape dimensions in dp
 * and emits onAdLoadSuccess with that size. A load failure, or an exception while starting the
 * load, emits onAdLoadFailure with the exception message. The banner is destroyed when the view
 * leaves the window.
 */
package com.ralnedor.android.reactnativemodules.smartads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import javax.annotation.Nullable;

class SmartAdsBannerView extends ReactViewGroup {

    /**
     * Must be set before loadAdView runs. With a null payload the first hasKey throws, and the
     * catch block reports that as a load failure.
     */
    public ReadableMap payload;

    private SASBannerView sasBannerView;

    public SmartAdsBannerView(Context context) {
        super(context);
        init();
    }

    public ReactContext getReactContext() {
        return (ReactContext) getContext();
    }

    private void init() {
        // The context is cast to ReactContext, so this view only works when created with a React
        // context, as the manager does.
        sasBannerView = new SASBannerView(getReactContext());
        addView(sasBannerView);
    }

    public void setPayload(ReadableMap payload) {
        this.payload = payload;
    }

    public void loadAdView() {
        try {
            // Missing keys fall back to 0 for the numeric IDs and null for the strings.
            int siteID = (payload.hasKey("site_id")) ? payload.getInt("site_id") : 0;
            String pageID = (payload.hasKey("page_id")) ? payload.getString("page_id") : null;
            int formatID = (payload.hasKey("format_id")) ? payload.getInt("format_id") : 0;
            String target = (payload.hasKey("sas_target")) ? payload.getString("sas_target") : null;

            // Called on SASAdView itself rather than on this banner, passing null when base_url is
            // absent.
            SASAdView.setBaseUrl((payload.hasKey("base_url")) ? payload.getString("base_url") : null);

            sasBannerView.loadAd(siteID, pageID, formatID, true, target, new SASAdView.AdResponseHandler() {
                @Override
                public void adLoadingCompleted(SASAdElement adElement) {
                    int newWidth = 0;
                    int newHeight = 0;

                    // The dimensions are chosen from the orientation current when the ad arrives,
                    // and a later rotation does not resize the banner.
                    if (  getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE) {
                        newWidth = adElement.getLandscapeWidth();
                        newHeight = adElement.getLandscapeHeight();
                    } else {
                        newWidth = adElement.getPortraitWidth();
                        newHeight = adElement.getPortraitHeight();
                    }
                    setBannerSize(newWidth, newHeight);
                }

                @Override
                public void adLoadingFailed(Exception e) {
                    WritableMap params = Arguments.createMap();
                    params.putString("message", e.getMessage());
                    sendEvent(ReactSmartAdsBannerViewManager.EVENT_AD_LOAD_FAILURE, params);
                }
            });

        } catch (Exception e) {
            // Errors raised while starting the load are reported under the same failure event as
            // asynchronous failures, so JavaScript handles both the same way.
            Log.e(SmartAdsBannerView.class.getSimpleName(), "createAdView: " + e);
            WritableMap params = Arguments.createMap();
            params.putString("message", e.getMessage());
            sendEvent(ReactSmartAdsBannerViewManager.EVENT_AD_LOAD_FAILURE, params);
        }
    }

    /**
     * Targets this view's id, so only the React component that owns this view receives the event.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                eventName,
                params);
    }

    /**
     * Converts dp to pixels using the display density. For example, 320x50 dp at density 2.0 gives
     * 640x100 px. It then measures and lays out the banner with exact specs at its current
     * top-left corner. The event reports the dp values rather than pixels.
     */
    private void setBannerSize(int newWidthDIP, int newHeightDIP) {
        // keep top left position
        int left = sasBannerView.getLeft();
        int top = sasBannerView.getTop();

        // calculate width and height pixel value for the new size
        int newWidthPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newWidthDIP, getResources().getDisplayMetrics());
        int newHeightPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newHeightDIP, getResources().getDisplayMetrics());

        sasBannerView.measure(View.MeasureSpec.makeMeasureSpec(newWidthPixel, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(newHeightPixel, View.MeasureSpec.EXACTLY));
        sasBannerView.layout(left, top, (left + newWidthPixel), (top + newHeightPixel));

        // emit event
        WritableMap params = Arguments.createMap();
        params.putDouble("width", newWidthDIP);
        params.putDouble("height", newHeightDIP);
        sendEvent(ReactSmartAdsBannerViewManager.EVENT_AD_LOAD_SUCCESS, params);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (sasBannerView != null) {
            // Guarded because onDestroy needs the banner created in init.
            sasBannerView.onDestroy();
        }
    }
}
