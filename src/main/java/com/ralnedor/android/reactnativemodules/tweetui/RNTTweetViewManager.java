/*
 * Registers RNTTweetView with React Native under the name "RNTTweetView" and creates one per
 * component instance. Setting the JS id prop stores the id and starts a tweet load. The three
 * event names are exported as direct events whose registration names equal the names themselves,
 * so the events sent by RNTTweetView reach JS props of the same names.
 */
package com.ralnedor.android.reactnativemodules.tweetui;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class RNTTweetViewManager extends SimpleViewManager<RNTTweetView> {

    static final String EVENT_HEIGHT_CHANGE = "onHeightChange";
    static final String EVENT_LOAD_SUCCESS = "onLoadSuccess";
    static final String EVENT_LOAD_FAILURE = "onLoadFailure";

    private static final String ID = "id";
    private static final String PACKAGE_NAME = "RNTTweetView";

    @Override
    public String getName() {
        return PACKAGE_NAME;
    }

    @Override
    protected RNTTweetView createViewInstance(ThemedReactContext reactContext) {
        return new RNTTweetView(reactContext);
    }

    @ReactProp(name = ID)
    public void setId(final RNTTweetView view, String id) {
        // A null id, as when the prop is removed, is ignored and leaves the current tweet on
        // screen. Every non-null value starts a fresh load.
        if (id != null) {
            view.setId(id);
            view.loadTweet();
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Each entry maps a name to itself, e.g. "onLoadFailure" → {"registrationName":
        // "onLoadFailure"}.
        for (String eventName : new String[]{EVENT_HEIGHT_CHANGE, EVENT_LOAD_SUCCESS, EVENT_LOAD_FAILURE}) {
            builder.put(eventName, MapBuilder.of("registrationName", eventName));
        }
        return builder.build();
    }

}
