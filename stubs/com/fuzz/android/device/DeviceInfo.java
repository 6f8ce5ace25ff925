// Stand-in for the agency library com.fuzz.android: device facts. A tablet is a screen whose smallest width
// is 600dp or more.
package com.fuzz.android.device;

import android.content.Context;
import android.os.Build;

public final class DeviceInfo {

    public static boolean isAboveOrEqualToApiLevel(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
