// Stand-in for the Inneractive native video ad SDK (com.inneractive.api.ads.sdk, served by no registry), written from
// its callers in this tree. Plain: it serves no ad.
package com.inneractive.api.ads.sdk;

import android.content.Context;

public final class InneractiveAdManager {
    public static boolean initialized;
    public static boolean resumed;

    private InneractiveAdManager() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void activityPaused() {
        resumed = false;
    }

    public static void activityResumed() {
        resumed = true;
    }
}
