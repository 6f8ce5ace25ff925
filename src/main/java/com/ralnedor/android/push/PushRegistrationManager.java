/*
 * Starts push registration in two steps. It checks that the user enabled push and that Google Play
 * services are available, then asks GCMRegistrationHandler for a registration id through a
 * callback. On success it hands that id, with the edition and sections, to
 * FijiRegistrationHandler, which posts on its own thread. Unregistering reuses the same path with
 * an empty section list.
 */
package com.ralnedor.android.push;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Sections;

import javax.inject.Inject;

/**
 * Entity which exposes methods for asynchronously
 * registering a Section push notification subscription.
 */
public class PushRegistrationManager {
    private static final HPLog log = new HPLog(PushRegistrationManager.class);
    private final Context application;
    private final GCMRegistrationHandler gcmRegistration;
    private final FijiRegistrationHandler fijiRegistration;
    private final PushNotificationSettings settings;

    @Inject
    public PushRegistrationManager(Application application, GCMRegistrationHandler gcmRegistration,
            PushNotificationSettings settings, FijiRegistrationHandler fijiRegistration) {
        this.application = application;
        this.gcmRegistration = gcmRegistration;
        this.fijiRegistration = fijiRegistration;
        this.settings = settings;
    }

    public boolean hasGooglePlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(application);
        // Any non-success result returns false; only errors the user cannot recover from are
        // logged.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                log.e("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Asynchronously register with gcm, then send the GCM id to FijiMobile.
     */
    public void register(final Edition edition, final Sections sections) {
        if (!settings.arePushNotificationsEnabled() || !hasGooglePlayServices()) {
            return;
        }

        // The callback may run at once on this thread when an id is already stored, or later on
        // the GCM handler thread after a retry succeeds.
        gcmRegistration.requestRegistrationId(new Callback() {
            @Override
            public void onSuccessful() {
                registerEditionAndSections(edition, sections);
            }
        });
    }

    /**
     * Assumes we've retrieved a GCM registration id and calls FijiMobile endpoint
     * asynchronously.
     */
    protected void registerEditionAndSections(Edition edition, Sections sections) {
        fijiRegistration.registerAsync(gcmRegistration.getRegistrationId(), edition, sections);
    }

    public void unregister(Edition edition) {
        // The empty set still passes through copySections, so the training section is registered
        // if its flag is set.
        register(edition, new Sections());
    }
}
