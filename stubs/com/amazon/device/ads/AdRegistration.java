// Stand-in for Amazon Publisher Services (the ad service is not rebuilt): the app's registration, which bid
// requests need.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration sInstance;
    private static MRAIDPolicy sMRAIDPolicy;
    private static String[] sMRAIDSupportedVersions;
    private final String mAppKey;

    private AdRegistration(String appKey) {
        mAppKey = appKey;
    }

    public static AdRegistration getInstance(String appKey, Context context) {
        if (sInstance == null || !sInstance.mAppKey.equals(appKey)) {
            sInstance = new AdRegistration(appKey);
        }
        return sInstance;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * The policy and versions are only stored and nothing here reads them, whereas Amazon's SDK
     * uses them to render rich-media ads.
     */
    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        sMRAIDPolicy = policy;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        sMRAIDSupportedVersions = versions;
    }
}
