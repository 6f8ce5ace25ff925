/*
 * Registers a React Native view named "HPSmartAdsInterstitial" that wraps
 * SmartAdsInterstitialView. It exports the same two direct events as the banner manager, and a
 * payload prop that stores the map on the view and then loads an ad. Setting the payload prop
 * again starts a new load with the new map.
 */
package com.ralnedor.android.reactnativemodules.smartads;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class ReactSmartAdsInterstitialViewManager extends ViewGroupManager<SmartAdsInterstitialView> {
    private static final String REACT_CLASS = "HPSmartAdsInterstitial";

    private static final String PAYLOAD = "payload";
    public static final String EVENT_AD_LOAD_SUCCESS = "onAdLoadSuccess";
    public static final String EVENT_AD_LOAD_FAILURE = "onAdLoadFailure";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected SmartAdsInterstitialView createViewInstance(ThemedReactContext reactContext) {
        return new SmartAdsInterstitialView(reactContext);
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event is registered under its own name, which is the prop name JavaScript uses to
        // listen for it.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (String event : new String[]{EVENT_AD_LOAD_SUCCESS, EVENT_AD_LOAD_FAILURE}) {
            builder.put(event, MapBuilder.of("registrationName", event));
        }
        return builder.build();
    }

    @ReactProp(name = PAYLOAD)
    public void setPropPayload(SmartAdsInterstitialView smartAdsInterstitialView, ReadableMap payload){
        // setAdSize stores the whole payload map, and loadAdView reads the site, page, format,
        // target and base URL from it.
        smartAdsInterstitialView.setAdSize(payload);
        smartAdsInterstitialView.loadAdView();
    }
}
