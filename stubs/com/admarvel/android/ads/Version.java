// Stand-in for the AdMarvel ad SDK's version facts (com.admarvel.android.ads), an ad SDK that no
// registry serves.
package com.admarvel.android.ads;

import android.os.Build;

public final class Version {

    private Version() {
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
