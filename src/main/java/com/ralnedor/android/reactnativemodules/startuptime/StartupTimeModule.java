/*
 * Reports to JavaScript, through the module "StartupTime", the wall-clock moment the app started.
 * The value is sent as a string of epoch milliseconds.
 */
package com.ralnedor.android.reactnativemodules.startuptime;

import android.os.SystemClock;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ralnedor.android.MainApplication;

public class StartupTimeModule extends ReactContextBaseJavaModule {
    private long startupTimestampMs;

    public StartupTimeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The monotonic clock gives the time since startup. For example, 12000 - 10000 = 2000 ms,
        // and a current time of 1000002000 gives 1000000000. This is computed once, when the
        // module is built.
        long elapsedRealTimeMs = SystemClock.elapsedRealtime() - MainApplication.STARTUP_ELAPSED_REAL_TIME;
        startupTimestampMs = System.currentTimeMillis() - elapsedRealTimeMs;
    }

    @Override
    public String getName() {
        return "StartupTime";
    }

    @ReactMethod
    public void getStartupTimestampMs(Promise promise) {
        // The value is sent as a decimal string, for example "1000000000", not as a number.
        promise.resolve(Long.valueOf(startupTimestampMs).toString());
    }
}
