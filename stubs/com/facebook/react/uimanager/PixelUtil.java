// Stand-in for React Native: converts between pixels and density-independent points.
package com.facebook.react.uimanager;

import android.content.res.Resources;

public class PixelUtil {
    public static float toDIPFromPixel(float value) {
        // Divides by the system display density, where React Native divides by the window metrics
        // it stores.
        return value / Resources.getSystem().getDisplayMetrics().density;
    }
}
