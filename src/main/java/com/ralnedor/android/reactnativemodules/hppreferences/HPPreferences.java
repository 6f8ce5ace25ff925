/*
 * Bridges two JavaScript calls to the Preferences singleton under the name "HPPreferences": one
 * stores the selected edition, the other resolves a promise with the stored client id.
 */
package com.ralnedor.android.reactnativemodules.hppreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ralnedor.android.Preferences;

public class HPPreferences extends ReactContextBaseJavaModule {

    public HPPreferences(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "HPPreferences";
    }

    @ReactMethod
    public void setSelectedEdition(String selectedEdition) {
        // There is no promise here, so JavaScript gets no confirmation that the value was stored.
        Preferences.getInstance().setPrefSelectedEdition(selectedEdition);
    };

    @ReactMethod
    public void getClientId(Promise promise) {
        promise.resolve(Preferences.getInstance().getClientId());
    }
}
