// Stand-in for the agency library com.fuzz.android: the application context that the Application stores
// in sContext at start.
package com.fuzz.android.common;

import android.content.Context;

public final class GlobalContext {
    public static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }
}
