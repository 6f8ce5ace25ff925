// Stand-in for the Millennial Media SDK's entry point (com.millennialmedia), an ad SDK that no registry
// serves: it knows whether the app initialised it, and keeps the app facts.
package com.millennialmedia;

import android.content.Context;

public final class MMSDK {
    private static boolean initialized;
    public static AppInfo appInfo;

    private MMSDK() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAppInfo(AppInfo info) {
        appInfo = info;
    }
}
