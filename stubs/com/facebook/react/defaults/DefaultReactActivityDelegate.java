// Stand-in for React Native: the default activity delegate; Fabric (the new renderer) is not stood in.
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {
    private final boolean mFabricEnabled;

    public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
        super(activity, mainComponentName);
        // Unused here; React Native enables Fabric when true.
        mFabricEnabled = fabricEnabled;
    }
}
