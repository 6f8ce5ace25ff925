/*
 * Lets JavaScript, through the module "PushNotificationManager", control push notifications and
 * receive native push events. Event names are built from the two types in mEventTypes and exported
 * as the "Events" constant, so both sides use the same strings. On initialize the module passes
 * itself to PushNotificationManager. Queued events are read from that manager's eventQueue, and
 * emitQueue sends none until JavaScript calls readyForEvents. Tag calls settle their promise only
 * when the manager's task completes.
 */
package com.ralnedor.android.reactnativemodules.pushnotifications;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralnedor.android.pushnotifications.PushNotificationEventQueue;
import com.ralnedor.android.pushnotifications.PushNotificationManager;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationModule extends ReactContextBaseJavaModule {

    private static String EVENT_PREFIX = "PushNotificationModule";

    /**
     * Set by readyForEvents and never cleared in this class. It gates emitQueue only: emitEvent
     * sends whether or not it is set.
     */
    private boolean mIsJsReady = false;
    private Map<String, String> mEvents;

    private String[] mEventTypes = {"userAction", "pushTokenChange"};

    public PushNotificationModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "PushNotificationManager";
    }

    /**
     * Built on first use and cached, so the constants and emitEvent look up the same map. For
     * example, "userAction" maps to "PushNotificationModule/userAction".
     */
    private Map<String, String> getEvents() {
        if (mEvents != null) {
            return mEvents;
        }
        MapBuilder.Builder builder = MapBuilder.builder();
        for (String eventType : mEventTypes) {
            builder.put(eventType, EVENT_PREFIX + "/" + eventType);
        }
        mEvents = builder.build();
        return mEvents;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // JavaScript reads Events.userAction and Events.pushTokenChange to subscribe with the
        // exact names emitEvent sends.
        constants.put("Events", getEvents());
        return constants;
    }

    @Override
    public void initialize() {
        super.initialize();
        log("initialize");
        // The instance is handed over only after the bridge has run super.initialize.
        PushNotificationManager.registerNativeModule(this);
    }

    @ReactMethod
    public void goToSystemNotificationSettings() {
        // An Activity is needed to start the settings screen, so when none is current the call
        // does nothing and JavaScript is not told.
        final Context context = getCurrentActivity();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // API 26 and above use the standard package extra. Older versions get the "app_package"
        // and "app_uid" extras instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }

    @ReactMethod
    public void getPermissionStatus(Promise promise) {
        Context context = getReactApplicationContext();
        // The system flag is reduced to two strings: true gives "authorized" and false gives
        // "denied".
        Boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();

        promise.resolve(isEnabled ? "authorized" : "denied");
    }

    @ReactMethod
    public void addTag(String tag, Promise promise) {
        // A null tag is rejected with MISSING_TAG before the manager is called.
        if (tag == null) {
            promise.reject("MISSING_TAG", "No tag");
            return;
        }
        // The promise resolves with null on success. On failure it is rejected with
        // PROCESSING_ERROR, and no cause is passed along.
        PushNotificationManager.addTag(tag)
                .addOnCompleteListener(
                        task -> {
                            if (task.isSuccessful()) {
                                promise.resolve(null);
                            } else {
                                promise.reject("PROCESSING_ERROR", "Unable to add tag");
                            }
                        });
    }

    @ReactMethod
    public void removeTag(String tag, Promise promise) {
        if (tag == null) {
            promise.reject("MISSING_TAG", "No tag");
            return;
        }
        PushNotificationManager.removeTag(tag)
                .addOnCompleteListener(
                        task -> {
                            if (task.isSuccessful()) {
                                promise.resolve(null);
                            } else {
                                promise.reject("PROCESSING_ERROR", "Unable to remove tag");
                            }
                        });
    }

    @ReactMethod
    public void getPushToken(Promise promise) {
        promise.resolve(PushNotificationManager.getPushToken());
    }

    @ReactMethod
    public void readyForEvents() {
        log("js ready for events");
        // The flag must be set before emitQueue, or the drain would return at its readiness check.
        mIsJsReady = true;
        emitQueue();
    }

    public void emitQueue() {
        if (!mIsJsReady) {
            log("unable to emit queue of events, js not ready");
            return;
        }
        log("emitting queue of events");
        PushNotificationEventQueue.PushNotificationEvent event;
        // A null from next() ends the loop, so every event present is emitted in the order the
        // queue returns it.
        while ((event = PushNotificationManager.eventQueue.next()) != null) {
            emitEvent(event.getType(), event.getData());
        }
    }

    public void emitEvent(String eventType, WritableMap data) {
        // An unknown type, such as "foo", is logged at error level and dropped without being sent.
        String eventName = getEvents().get(eventType);
        if (eventName == null) {
            log(String.format("no event sent, event type \"%s\" not found", eventType), Log.ERROR);
            return;
        }
        log(String.format("emit event \"%s\"", eventType));
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, data);
    }

    private void log(String message) {
        log(message, Log.DEBUG);
    }

    private void log(String message, int level) {
        // The log tag is the runtime simple class name, "PushNotificationModule".
        Log.println(level, getClass().getSimpleName(), message);
    }
}
