// Stand-in for the Urban Airship push SDK (com.urbanairship, served by no registry), written from its callers in this
// tree. Plain: no push service is reached; it keeps the settings it is given.
// Hands the push broadcasts it receives to the app's callbacks, by action; the push message rides in the
// intent's extras.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseIntentReceiver extends BroadcastReceiver {
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_FOREGROUND = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_FOREGROUND";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushMessage message = new PushMessage(intent.getExtras());
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
        if (ACTION_CHANNEL_UPDATED.equals(action)) {
            String channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
            if (channelId != null) {
                onChannelRegistrationSucceeded(context, channelId);
            } else {
                onChannelRegistrationFailed(context);
            }
        } else if (ACTION_PUSH_RECEIVED.equals(action)) {
            if (notificationId != -1) {
                onPushReceived(context, message, notificationId);
            } else {
                onBackgroundPushReceived(context, message);
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            // This stub drops the booleans the open callbacks return, while in the Urban Airship
            // SDK a false answer lets the SDK launch the app itself when auto launch is on.
            String buttonId = intent.getStringExtra(EXTRA_NOTIFICATION_BUTTON_ID);
            if (buttonId != null) {
                onNotificationActionOpened(context, message, notificationId, buttonId,
                        intent.getBooleanExtra(EXTRA_NOTIFICATION_BUTTON_FOREGROUND, true));
            } else {
                onNotificationOpened(context, message, notificationId);
            }
        }
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage pushMessage, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage pushMessage);

    protected abstract boolean onNotificationOpened(Context context, PushMessage pushMessage, int notificationId);

    protected abstract boolean onNotificationActionOpened(Context context, PushMessage pushMessage, int notificationId,
            String buttonId, boolean isForeground);
}
