// Stand-in for the AdMarvel ad SDK's utilities (com.admarvel.android.ads), an ad SDK that no registry
// serves: the ad networks an interstitial can come from, the SDK's version and whether its activity
// lifecycle callbacks (a_2) are registered.
package com.admarvel.android.ads;

public final class AdMarvelUtils {

    /** Set by whoever registers a_2 with the application, once a process. */
    public static boolean isRegisteredForActivityLifecylceCallbacks;

    private AdMarvelUtils() {
    }

    public enum SDKAdNetwork {
        ADMARVEL,
    }

    /** The stand-in's own version. */
    public static String getSDKVersion() {
        return "1.0";
    }
}
