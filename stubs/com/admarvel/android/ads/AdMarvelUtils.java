// Stand-in for the AdMarvel ad SDK's utilities (com.admarvel.android.ads), an ad SDK that no registry
// serves: the ad networks an interstitial can come from.
package com.admarvel.android.ads;

public final class AdMarvelUtils {

    private AdMarvelUtils() {
    }

    public enum SDKAdNetwork {
        ADMARVEL,
    }
}
