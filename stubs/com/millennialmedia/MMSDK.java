// Stand-in for the Millennial Media SDK (com.millennialmedia, served by no registry), written from its callers in this
// tree. Plain: it initialises nothing remote and serves no ad.
package com.millennialmedia;

import android.app.Application;

public final class MMSDK {
    private static boolean initialized;
    private static AppInfo appInfo;

    private MMSDK() {
    }

    public static void initialize(Application application) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAppInfo(AppInfo info) {
        appInfo = info;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }
}
