/*
 * Process-wide holder for the Application context: initialize must run first, and getContext
 * throws a RuntimeException until it has.
 */
package com.ralnedor.android.utils;

import android.app.Application;
import android.content.Context;

public class GlobalContext {
    private static Context sContext;

    public static void initialize(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new RuntimeException("Context was never set");
        }
        return sContext;
    }
}
