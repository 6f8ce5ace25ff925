package com.ralnedor.android.push;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralnedor.android.api.common.AppCommon;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.URLs;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Handles google's gcm registration id.
 */
public class GCMRegistrationHandler {
    private static final HPLog log = new HPLog(GCMRegistrationHandler.class);
    /**
     * getSenderId picks one of these by server type.
     */
    private final String PROD_SENDER_ID = "YOUR_PROD_SENDER_ID";
    private final String ANDREW_SENDER_ID = "YOUR_DEBUG_SENDER_ID";

    private final Application application;
    private final PushNotificationSettings settings;
    private final URLs urls;
    /**
     * Read once at construction and used for every version check and store.
     */
    private final int appVersionCode;

    @Inject
    public GCMRegistrationHandler(Application application, AppCommon appCommon, PushNotificationSettings settings, URLs urls) {
        this.application = application;
        this.settings = settings;
        this.urls = urls;
        this.appVersionCode = appCommon.getAppVersionCode();
    }

    /**
     * Gets the current Google Cloud Messaging (GCM)
     * registration id, if there is one. It will not
     * request one from Google, but will ensure that
     * the app is still registered (i.e. not an older
     * app version). You still need to submit this id
     * to the backend in order for push notifications
     * to be enabled for you.
     *
     * @return previously retrieved google gcm registration id
     */
    public String getRegistrationId() {
        int registeredVersion = settings.getRegisteredAppVersion();
        String registrationId = settings.getRegistrationId();
        // A stored version from another build, or none at all (Integer.MIN_VALUE), counts as not
        // registered. clearRegistration drops the version and the complete flag, and this call
        // returns null.
        if (registeredVersion != appVersionCode) {
            log.i("App version changed. Old version: " + registeredVersion
                    + ", new version: " + appVersionCode);
            settings.clearRegistration();
            registrationId = null;
        }

        return registrationId;
    }

    /**
     * Return the app's Google Cloud Messaging (GCM) sender id,
     * as registered in the Google Developer's portal.
     */
    public String getSenderId() {
        return urls.getServerType() == URLs.ServerType.PROD ? PROD_SENDER_ID : ANDREW_SENDER_ID;
    }

    /**
     * GoogleCloudMessaging.register blocks on the network, so this must not run on the main
     * thread. The id is stored with the current version so getRegistrationId accepts it.
     */
    public String requestRegistrationId() throws IOException {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(application);
        String registrationId = gcm.register(getSenderId());
        settings.storeRegistrationId(registrationId, appVersionCode);
        return registrationId;
    }

    /**
     * Asynchronously retrieves the Google Cloud Messaging (GCM)
     * registration id. If it has already been retrieved, it
     * will immediately (synchronously) call back to Callback.onSuccessful().
     * <p>
     * On failure it retries on a background handler thread,
     * with exponential back off.
     *
     * @param callback how to notify you when the registration id has been received
     */
    public void requestRegistrationId(final Callback callback) {
        // first check if we previously retrieved a registration id.
        // if we have, we don't need to get it again.
        if (getRegistrationId() != null) {
            // Here the callback runs synchronously on the caller's thread.
            callback.onSuccessful();
            return;
        }

        // One handler thread per call. It is quit only after a successful request.
        final HandlerThread handlerThread = new HandlerThread(GCMRegistrationHandler.class.getSimpleName());
        handlerThread.start();

        final Handler handler = new Handler(handlerThread.getLooper());
        final ExponentialBackOff exponentialBackOff = new ExponentialBackOff(1000);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Re-checks storage on each run. If an id was stored since scheduling, no
                    // request is made.
                    if (settings.getRegistrationId() == null) {
                        requestRegistrationId();
                        // The callback still runs on this background thread, not the caller's.
                        handlerThread.quit();
                        callback.onSuccessful();
                    }
                } catch (IOException e) {
                    log.e("attempt " + exponentialBackOff.getAttemptCount() + ", error: " + e.getMessage());
                    exponentialBackOff.incrementAttemptCount();
                    // Re-posts the same runnable. There is no cap on attempts.
                    handler.postDelayed(this, exponentialBackOff.getSleepTimeMs());
                }
            }
        };
        handler.postDelayed(runnable, exponentialBackOff.getSleepTimeMs());
    }
}
