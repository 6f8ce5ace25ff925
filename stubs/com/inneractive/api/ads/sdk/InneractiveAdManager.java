// Stand-in for the Inneractive SDK's manager (com.inneractive.api.ads.sdk), an ad SDK that no registry
// serves: it knows whether it was initialised and whether the app's screen is in front.
package com.inneractive.api.ads.sdk;

import android.content.Context;

public final class InneractiveAdManager {
    public static boolean initialized;
    public static boolean activityResumed;

    private InneractiveAdManager() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void activityPaused() {
        activityResumed = false;
    }

    public static void activityResumed() {
        activityResumed = true;
    }
}
