// Stand-in for Crashlytics (com.crashlytics.android, served by no registry), written from its callers in
// this tree: a crash reporter that keeps, in memory, the exceptions and keys it was told; nothing is sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {
    public static final List<Throwable> loggedExceptions = new ArrayList<>();
    public static final Map<String, String> keys = new HashMap<>();

    public static synchronized void logException(Throwable throwable) {
        loggedExceptions.add(throwable);
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }
}
