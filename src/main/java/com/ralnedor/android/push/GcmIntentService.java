/*
 * Handles each incoming GCM intent on the service's worker thread. Nothing is done while push
 * notifications are disabled, and an intent carrying a new registration id stores that id. Any
 * other intent is shown as a notification at most once per process, using a static set of entry
 * ids or message texts that lives as long as the process.
 */
package com.ralnedor.android.push;

import android.content.Intent;
import android.os.Bundle;

import com.ralnedor.android.api.common.AppCommon;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.HPLog;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import roboguice.service.RoboIntentService;

public class GcmIntentService extends RoboIntentService {
    private static final HPLog log = new HPLog(GcmBroadcastReceiver.class);

    private static final String REGISTRATION_ID = "registration_id";
    private static final String MESSAGE = "message";
    private static final String ENTRY_ID = "entry_id";
    /**
     * Holds entry ids and message texts already shown; it only grows, and it is empty again only
     * in a new process.
     */
    private static final Set<String> pastNotifications = new HashSet<String>();

    @Inject
    private Settings settings;
    @Inject
    private PushNotificationSettings pushSettings;
    @Inject
    private AppCommon appCommon;
    @Inject
    private EntryNotificationManager entryNotificationManager;

    public GcmIntentService() {
        super(GcmIntentService.class.getSimpleName());
    }

    private boolean handlePotentiallyRecievedRegistrationId(Intent intent) {
        if (intent != null) {
            String registrationId = intent.getStringExtra(REGISTRATION_ID);
            String savedRegistrationId = settings.getString(Settings.SettingKey.PUSH_REGISTRATION_ID);
            // A blank id, or one equal to the saved id, falls through and is handled as a push, so
            // a repeated registration broadcast is not stored again.
            if (StringUtils.isNotBlank(registrationId) && !registrationId.equals(savedRegistrationId)) {
                pushSettings.storeRegistrationId(registrationId, appCommon.getAppVersionCode());
                return true;
            }
        }

        return false;
    }

    private boolean showNotification(Intent intent) {
        Bundle extras = intent.getExtras();
        Set<String> keySet = intent.getExtras().keySet();
        log.d("Received extras: " + extras.toString() + " and key set: " + keySet + "");

        String message = intent.getStringExtra(MESSAGE);
        if (intent.hasExtra(ENTRY_ID)) {
            try {
                String entryId = intent.getStringExtra(ENTRY_ID);
                if (pastNotifications.contains(entryId)) {
                    return false;
                }
                // The entry id is recorded only after notify returns, so if notify throws, the
                // same entry can still be shown by a later push.
                entryNotificationManager.notify(entryId, message);
                pastNotifications.add(entryId);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (message != null) {
            if (pastNotifications.contains(message)) {
                return false;
            }
            // Here the message text itself is the key: two pushes with identical text and no entry
            // id show only once.
            pastNotifications.add(message);
            entryNotificationManager.showMessageNotification(message);
        }

        // An intent with neither an entry id nor a message shows nothing, yet still returns true.
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        log.i("Received intent: " + intent);
        try {
            if (!pushSettings.arePushNotificationsEnabled()) {
                return;
            }

            // we might have just received a registration id from Google,
            // so check for that.
            if (handlePotentiallyRecievedRegistrationId(intent)) {
                return;
            }

            // not a registration id, so must be a push notification
            if (!showNotification(intent)) {
                return;
            }
        } finally {
            // Runs on every path, including the early returns and any exception, so the wakeful
            // intent is always completed.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
