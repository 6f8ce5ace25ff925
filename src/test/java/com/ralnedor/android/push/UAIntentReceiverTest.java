/*
 * Checks how UAIntentReceiver routes an opened push, either to its entry or to the home. It also
 * checks the whole path from a GCM broadcast through Urban Airship's GcmPushReceiver to a
 * notification whose tap opens the entry. Activities the receiver starts are read back from the
 * application shadow, not run.
 */
package com.ralnedor.android.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ralnedor.android.R;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.GcmPushReceiver;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UAIntentReceiverTest {

    /**
     * Hands a notification-opened intent straight to a new receiver without a broadcast, then
     * returns the activity it started. When entryId is null the extra is left out.
     */
    private static Intent opened(String entryId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(BaseIntentReceiver.ACTION_NOTIFICATION_OPENED).putExtra(BaseIntentReceiver.EXTRA_NOTIFICATION_ID, 7);
        if (entryId != null) {
            push.putExtra("entry_id", entryId);
        }
        new UAIntentReceiver().onReceive(app, push);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedPushShowsItsEntryOrTheHome() {
        Intent entry = opened("10101");
        assertEquals(SingleEntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("10101", UAIntentReceiver.getIntentEntryId(entry));
        // Without an entry id, the same action opens the home instead.
        assertEquals(SectionHomeActivity.class.getName(), opened(null).getComponent().getClassName());
    }

    /**
     * A GCM push, as Play services sends it, shows the app's notification; its tap opens the entry. Robolectric does
     * not deliver to the manifest's receivers: the test registers them.
     */
    @Test
    public void aPushShowsItsNotificationAndATapOnItOpensTheEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Exported because GCM messages arrive from outside the app. The receiver registered below
        // is not exported, as only code inside the app sends it its actions.
        app.registerReceiver(new GcmPushReceiver(), new IntentFilter("com.google.android.c2dm.intent.RECEIVE"), Context.RECEIVER_EXPORTED);
        IntentFilter ua = new IntentFilter(BaseIntentReceiver.ACTION_PUSH_RECEIVED);
        ua.addAction(BaseIntentReceiver.ACTION_NOTIFICATION_OPENED);
        app.registerReceiver(new UAIntentReceiver(), ua, Context.RECEIVER_NOT_EXPORTED);
        // The category is the package name, as GCM addresses a message to one app.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("entry_id", "10101").putExtra(PushMessage.EXTRA_ALERT, "Coastal storm closes harbour towns"));
        // Idles the main looper so that both receivers run and the notification is posted.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Coastal storm closes harbour towns", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.app_icon_notification_24dp, notification.getSmallIcon().getResId());
        // Sending the content intent delivers the opened action; idling then lets the receiver
        // start the entry activity.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleEntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("10101", UAIntentReceiver.getIntentEntryId(entry));
    }
}
