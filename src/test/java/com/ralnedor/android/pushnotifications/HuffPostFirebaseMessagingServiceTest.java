/*
 * Exercises the push-notification service end to end under Robolectric: the manifest has to route
 * Firebase messaging events to it, and a new token or a display message has to reach JavaScript. A
 * received data message drives the notification's title, text, colour, small icon and picture. The
 * notification's tap intent is then replayed into the host activity, which should emit a
 * user-action event. The second test feeds non-display and malformed messages to check which ones
 * are dropped and what falls back to the defaults.
 */
package com.ralnedor.android.pushnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;

import com.google.firebase.messaging.RemoteMessage;
import com.ralnedor.android.MainActivity;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.R;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;
import com.ralnedor.android.reactnativemodules.pushnotifications.PushNotificationModule;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class HuffPostFirebaseMessagingServiceTest {
    /**
     * Starts the local content server once for the class, so image URLs built from
     * ContentServer.url() can be fetched while a notification is built.
     */
    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Test
    public void tokenAndDisplayMessageReachJavaScript() throws Exception {
        RnHost rn = new RnHost();
        ((PushNotificationModule) rn.module("PushNotificationManager")).readyForEvents();
        HuffPostFirebaseMessagingService service = Robolectric.setupService(HuffPostFirebaseMessagingService.class);
        NotificationManager notifications = rn.context.getSystemService(NotificationManager.class);

        // Checks the manifest wiring, since onNewToken and onMessageReceived are called directly
        // below and would pass even if the system could never reach the service: MESSAGING_EVENT
        // has to resolve to this service, and the instance-ID receiver has to be registered for
        // c2dm RECEIVE.
        assertEquals(HuffPostFirebaseMessagingService.class.getName(), rn.context.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(rn.context.getPackageName()), 0).serviceInfo.name);
        assertTrue(rn.context.getPackageManager().queryBroadcastReceivers(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(rn.context.getPackageName()), 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals("com.google.firebase.iid.FirebaseInstanceIdReceiver")));
        service.onNewToken("token-1");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(Map.of(
                "fcmType", "display", "title", "Storm", "body", "Harbour towns close", "color", "#ff0000",
                "icon", "app_icon_notification_24dp", "image", ContentServer.url() + "asset/101.png",
                "eventJsonV1", "{\"entry\":\"101\"}")).build());
        // Waits until exactly one notification is posted instead of checking right after
        // onMessageReceived, because posting may finish later.
        RnHost.await(() -> shadowOf(notifications).size() == 1);

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("NOTIFICATIONS", shown.getChannelId());
        assertEquals("Storm", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Harbour towns close", shown.extras.getString(Notification.EXTRA_TEXT));
        // The data value "#ff0000" parses to Color.RED, and the icon name resolves to the drawable
        // resource of the same name.
        assertEquals(Color.RED, shown.color);
        assertEquals(R.drawable.app_icon_notification_24dp, shown.getSmallIcon().getResId());
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));

        // The saved intent behind the content PendingIntent is what a tap would send; passing it
        // to newIntent stands in for the user tapping the notification.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        rn.controller.newIntent(tap);
        // The order matters: the token event comes first, then userAction carrying the eventJsonV1
        // string unchanged.
        assertEquals(List.of("PushNotificationModule/pushTokenChange {pushToken=token-1}",
                "PushNotificationModule/userAction {eventJsonV1={\"entry\":\"101\"}}"), rn.sent);
    }
    @Test
    public void onlyDisplayMessagesShowAndBadPartsFallBackToTheDefaults() throws Exception {
        RnHost rn = new RnHost();
        HuffPostFirebaseMessagingService service = Robolectric.setupService(HuffPostFirebaseMessagingService.class);
        NotificationManager notifications = rn.context.getSystemService(NotificationManager.class);

        // The silent message is sent first. Since only one notification is ever shown and it is
        // titled "Shown", the non-display type was not posted.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .setData(Map.of("fcmType", "silent", "title", "Hidden")).build());
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(Map.of(
                "fcmType", "display", "title", "Shown", "color", "not a colour", "icon", "no_such_icon",
                "image", "not a url")).build());
        RnHost.await(() -> shadowOf(notifications).size() == 1);

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Shown", shown.extras.getString(Notification.EXTRA_TITLE));
        // Each bad part falls back on its own: an unparsable colour gives #0dbe98, an unknown icon
        // name gives ic_notification, and an invalid image URL leaves the notification with no
        // picture.
        assertEquals(Color.parseColor("#0dbe98"), shown.color);
        assertEquals(R.drawable.ic_notification, shown.getSmallIcon().getResId());
        assertNull(shown.extras.get(Notification.EXTRA_PICTURE));
    }
}
