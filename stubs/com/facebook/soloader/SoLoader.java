// Stand-in for React Native's SoLoader (com.facebook.soloader): the JVM can't load React Native's native
// libraries, so init only records the context and the library-name mapping that the app hands in.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static Context sContext;
    private static ExternalSoMapping sMapping;

    public static void init(Context context, ExternalSoMapping mapping) {
        sContext = context.getApplicationContext();
        sMapping = mapping;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
