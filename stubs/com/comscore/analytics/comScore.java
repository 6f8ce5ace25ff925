// Stand-in for the comScore analytics SDK 2 (com.comscore.analytics.comScore), which no registry
// serves: it keeps the application context it was given and whether the app is in the foreground.
package com.comscore.analytics;

import android.content.Context;

public class comScore {

    public static Context appContext;
    public static boolean inForeground;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void onEnterForeground() {
        inForeground = true;
    }

    public static void onExitForeground() {
        inForeground = false;
    }
}
