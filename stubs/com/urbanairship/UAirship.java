// Stand-in for the Urban Airship push SDK (com.urbanairship, served by no registry), written from its callers in this
// tree. Plain: no push service is reached; it keeps the settings it is given.
// takeOff makes the shared instance and calls the ready callback at once.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship sharedAirship;

    public final Application application;
    public final AirshipConfigOptions configOptions;
    private final PushManager pushManager = new PushManager();

    private UAirship(Application application, AirshipConfigOptions configOptions) {
        this.application = application;
        this.configOptions = configOptions;
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        sharedAirship = new UAirship(application, options);
        if (callback != null) {
            callback.onAirshipReady(sharedAirship);
        }
    }

    public static synchronized boolean isFlying() {
        return sharedAirship != null;
    }

    /**
     * Throws IllegalStateException before takeOff, as the SDK does.
     */
    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
