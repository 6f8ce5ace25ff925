package com.ralnedor.android.push;

import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.settings.Settings.SettingKey;

import javax.inject.Inject;

public class PushNotificationSettings {
    private final Settings settings;
    
    @Inject
    public PushNotificationSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * @return whether or not the user wants push notifications (does not guarantee they have 
     * registered successfully with the backend)
     */
    public boolean arePushNotificationsEnabled() {
        return settings.getBoolean(SettingKey.PUSH_ENABLED2);
    }

    /**
     * Called when the application version has changed and we need to re-register.
     */
    public void clearRegistration() {
        // the registration id itself is kept
        settings.removeKey(SettingKey.PUSH_REGISTRATION_APP_VERSION);
        // isRegistrationComplete reads false afterwards.
        settings.removeKey(SettingKey.PUSH_REGISTRATION_COMPLETE);
    }

    /**
     * Tell us that the user wants no more push notifications. After
     * this, #arePushNotificationsEnabled() returns false until
     * #enablePushNotifications() is called.
     */
    public void disablePushNotifications() {
        settings.setBoolean(SettingKey.PUSH_ENABLED2, false);
    }

    /**
     * Tell us that the user wants push notifications. After
     * this, #arePushNotificationsEnabled() returns true until
     * #disablePushNotifications() is called.
     */
    public void enablePushNotifications() {
        settings.setBoolean(SettingKey.PUSH_ENABLED2, true);
    }

    /**
     * @return the version of the application which we've registered for
     * push notifications, or {@link Integer#MIN_VALUE} if
     * there is none.
     *
     */
    public int getRegisteredAppVersion() {
        // Integer.MIN_VALUE is a sane default value since
        // we're doing getInt(KEY, value)
        return settings.getInt(SettingKey.PUSH_REGISTRATION_APP_VERSION, Integer.MIN_VALUE);
    }

    /**
     * @return the registration id retrieved from Google Cloud Messaging
     * for enabling push notifications, or null if one has not yet been
     * retrieved.
     */
    public String getRegistrationId() {
        // Null when nothing is stored.
        return settings.getString(SettingKey.PUSH_REGISTRATION_ID, null);
    }

    /**
     * This is set upon this app's successful registration with the backend.
     *
     * @return true if the client Sections + Edition has been successfully registered with the backend
     */
    public boolean isRegistrationComplete() {
        // False when never set.
        return settings.getBoolean(SettingKey.PUSH_REGISTRATION_COMPLETE, false);
    }

    /**
     * Indicate that we successfully registered the app with the backend
     * @param registrationComplete true if successful registration
     */
    public void setRegistrationComplete(boolean registrationComplete) {
        // A failed attempt writes false, overwriting an earlier success.
        settings.setBoolean(SettingKey.PUSH_REGISTRATION_COMPLETE, registrationComplete);
    }

    /**
     * Sets whether the training section is also registered for push.
     */
    public void setRegisterTrainingSection(boolean enabled) {
        settings.setBoolean(SettingKey.PUSH_REGISTER_TRAINING_SECTION, enabled);
    }

    public boolean shouldRegisterTrainingSection() {
        return settings.getBoolean(SettingKey.PUSH_REGISTER_TRAINING_SECTION);
    }

    /**
     * Store the registration id along with the version of the application
     * which retrieved it.
     */
    public void storeRegistrationId(String regId, int appVersionCode) {
        // Version and id are always written together, so getRegistrationId's version check applies
        // to the id stored with it.
        settings.setInt(SettingKey.PUSH_REGISTRATION_APP_VERSION, appVersionCode);
        settings.setString(SettingKey.PUSH_REGISTRATION_ID, regId);
    }

    /**
     * Clear all push notification setting-related info.
     */
    public void unregister() {
        // Unlike clearRegistration, this also removes the id, so a new GCM id must be requested.
        // The enabled flag is left as is.
        settings.removeKey(SettingKey.PUSH_REGISTRATION_ID);
        settings.removeKey(SettingKey.PUSH_REGISTRATION_APP_VERSION);
        settings.removeKey(SettingKey.PUSH_REGISTRATION_COMPLETE);
    }
}
