/*
 * Exposes a React Native module named "GoogleAnalytics" that sends screen-view hits. The
 * constructor fetches one Tracker by casting the application context to MainApplication. Each
 * trackScreenView call sets the screen name on that shared tracker, then builds and sends one hit
 * carrying the given custom dimensions.
 */
package com.ralnedor.android.reactnativemodules.googleanalyticsmodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralnedor.android.MainApplication;

public class GoogleAnalyticsModule extends ReactContextBaseJavaModule {
    private Tracker mTracker;

    public GoogleAnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mTracker =
                ((MainApplication) (reactContext.getApplicationContext()))
                        .getGoogleAnalyticsTracker();
    }

    @Override
    public String getName() {
        return "GoogleAnalytics";
    }

    @ReactMethod
    public void trackScreenView(String screenName, ReadableArray dimensions) {
        // The screen name stays set on the tracker after this call, not only on this hit.
        mTracker.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        // Each entry must be a map with a numeric "index" and a string "value". JavaScript numbers
        // arrive as doubles, so an index of 3.0 becomes dimension 3 and 3.7 is truncated to 3.
        for (int i = 0; i < dimensions.size(); i++) {
            ReadableMap dimension = dimensions.getMap(i);
            builder.setCustomDimension(
                    (int) dimension.getDouble("index"), dimension.getString("value"));
        }

        mTracker.send(builder.build());
    }
}
