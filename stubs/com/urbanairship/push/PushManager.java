// Stand-in for the Urban Airship push SDK (com.urbanairship, served by no registry), written from its callers in this
// tree. Plain: no push service is reached; it keeps the settings it is given.
// The channel id stays null: no channel is ever registered. A push message that GcmPushReceiver hands over is shown
// with the app's notification factory and told to the app's receiver, as the SDK does.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.HashSet;
import java.util.Set;

public class PushManager {
    private boolean pushEnabled = true;
    private boolean userNotificationsEnabled;
    private Set<String> tags = new HashSet<>();
    private NotificationFactory notificationFactory;

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public Set<String> getTags() {
        return new HashSet<>(tags);
    }

    public void setTags(Set<String> tags) {
        this.tags = new HashSet<>(tags);
    }

    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    /**
     * Always null in this stub; the SDK returns the channel id once Urban Airship has registered
     * the device's channel.
     */
    public String getChannelId() {
        return null;
    }

    /**
     * Unless push is off: the factory's notification is posted, with the "opened" broadcast as its tap action, then
     * the app's receiver gets "received" (with the notification's id, or none when nothing was shown).
     */
    void deliverPush(Context context, PushMessage message) {
        if (!pushEnabled) {
            return;
        }
        Intent received = new Intent(BaseIntentReceiver.ACTION_PUSH_RECEIVED).setPackage(context.getPackageName())
                .putExtras(message.getPushBundle());
        Notification notification = null;
        int id = -1;
        if (userNotificationsEnabled && notificationFactory != null) {
            id = notificationFactory.getNextId(message);
            notification = notificationFactory.createNotification(message, id);
        }
        if (notification != null) {
            received.putExtra(BaseIntentReceiver.EXTRA_NOTIFICATION_ID, id);
            Intent opened = new Intent(received).setAction(BaseIntentReceiver.ACTION_NOTIFICATION_OPENED);
            notification.contentIntent = PendingIntent.getBroadcast(context, id, opened,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        }
        context.sendBroadcast(received);
    }
}
