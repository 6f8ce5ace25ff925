// Stand-in for the Urban Airship push SDK (com.urbanairship, served by no registry), written from its callers in this
// tree. Plain: no push service is reached; it keeps the settings it is given.
// Builds a push's notification: the app's name over the push's alert, with the icons the app set.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.urbanairship.push.PushMessage;

public class DefaultNotificationFactory extends NotificationFactory {
    private int nextId = 1000;

    public DefaultNotificationFactory(Context context) {
        super(context);
    }

    /** A push without an alert shows nothing. */
    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        String alert = message.getAlert();
        if (TextUtils.isEmpty(alert)) {
            return null;
        }
        Context context = getContext();
        return new NotificationCompat.Builder(context)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(alert)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alert))
                .setSmallIcon(getSmallIconId())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getLargeIcon()))
                .setAutoCancel(true)
                .build();
    }

    @Override
    public synchronized int getNextId(PushMessage message) {
        return nextId++;
    }
}
