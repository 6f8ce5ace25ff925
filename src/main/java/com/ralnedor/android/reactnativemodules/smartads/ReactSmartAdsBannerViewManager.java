/*
 * Registers a React Native view named "HPSmartAdsBanner" that wraps SmartAdsBannerView. It exports
 * two direct events, onAdLoadSuccess and onAdLoadFailure, which the view fires through its own
 * sendEvent. Each time JavaScript sets the payload prop, the manager stores the map on the view
 * and immediately starts an ad load.
 */
package com.ralnedor.android.reactnativemodules.smartads;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class ReactSmartAdsBannerViewManager extends ViewGroupManager<SmartAdsBannerView> {
    private static final String REACT_CLASS = "HPSmartAdsBanner";

    private static final String PAYLOAD = "payload";
    public static final String EVENT_AD_LOAD_SUCCESS = "onAdLoadSuccess";
    public static final String EVENT_AD_LOAD_FAILURE = "onAdLoadFailure";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected SmartAdsBannerView createViewInstance(ThemedReactContext reactContext) {
        return new SmartAdsBannerView(reactContext);
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event is registered under its own name, so a JavaScript prop with that name
        // receives the events the view emits.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (String event : new String[]{EVENT_AD_LOAD_SUCCESS, EVENT_AD_LOAD_FAILURE}) {
            builder.put(event, MapBuilder.of("registrationName", event));
        }
        return builder.build();
    }

    @ReactProp(name = PAYLOAD)
    public void setPropPayload(SmartAdsBannerView smartAdsBannerView, ReadableMap adSize){
        // The payload must be stored before loadAdView runs, because the load reads every ad
        // setting from it.
        smartAdsBannerView.setPayload(adSize);
        smartAdsBannerView.loadAdView();
    }
}
