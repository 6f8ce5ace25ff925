/*
 * Forwards Connatix player events to JavaScript as React Native device events named
 * "onPlayerEvent". When the player calls receivedConnatixEvent, the event's type value and data
 * map are read, the data is nested under that type as the key, and the result is emitted through
 * RCTDeviceEventEmitter using the context saved at construction. Connection-change and HTML-string
 * callbacks are accepted but ignored.
 */
package com.ralnedor.android.reactnativemodules.connatix;

import com.quadator.connatixplayersdk.external.ConnatixPlayerListener;
import com.quadator.connatixplayersdk.external.PlayerEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;

public class ConnatixPlayerListenerModule extends ReactContextBaseJavaModule implements ConnatixPlayerListener {
    private final ReactApplicationContext mContext;

    ConnatixPlayerListenerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, params);
    }


    @ReactMethod
    public void addListener(String eventName) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this exact string, so renaming it breaks lookups from
        // the JS side.
        return "ConnatixPlayerListenerModule";
    }

    @Override
    public void receivedConnatixEvent(PlayerEvent playerEvent) {
        String eventName = playerEvent.component1().getValue();
        HashMap<String, Object> deviceMapObj = playerEvent.component2();

        // The payload holds a single entry: an event whose type value is "X" with data {k: 1} is
        // sent as {"X": {k: 1}}, so listeners branch on the one key.
        WritableMap eventMap = Arguments.createMap();
        // makeNativeMap copies the SDK's HashMap into a bridge map; any value types the bridge
        // cannot convert fail here, before emission.
        WritableMap detailedMapIn = Arguments.makeNativeMap(deviceMapObj);
        eventMap.putMap(eventName, detailedMapIn);
        sendEvent(mContext, "onPlayerEvent", eventMap);
    }

    @Override
    public void onConnectionChange(boolean b) {

    }

    @Override
    public void receivedHTMLString(String s) {

    }
}
