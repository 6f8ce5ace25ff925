/*
 * Drives the breaking-news path end to end against the local ContentServer. The boot receiver
 * schedules the alarm. Each poll feeds that alarm's saved intent to OnBreakingNewsReceiver, runs
 * the service it starts on the test thread and reads notification 1. The test checks the posted
 * headline and the screen it opens. It then checks that a notification still showing stops the
 * next poll from fetching, and that after the delete intent has run BreakingNewsResetService the
 * next poll moves on to the following vertical.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnedor.android.library.feedapp.AppHuffPost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class BreakingNewsServiceTest {
    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any test, so every fetch the app makes is answered by
        // the local server.
        ContentServer.start();
    }

    /** The breaking-news alarm goes off: its receiver starts the service, which runs as the system would run it. */
    private static Notification poll(Application app, Intent alarm) {
        new OnBreakingNewsReceiver().onReceive(app, alarm);
        // The receiver only starts the service; getNextStartedService takes that intent off the
        // shadow's list, so each poll runs the intent its own broadcast caused.
        Intent work = shadowOf(app).getNextStartedService();
        // doWakefulWork is called directly on the test thread, so the notification is already
        // posted when this line returns.
        Robolectric.buildIntentService(BreakingNewsService.class, work).create().get().doWakefulWork(work);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private static String text(Notification n, int id) {
        // contentView holds RemoteViews, so they are applied to a real view before any TextView's
        // text can be read.
        View v = n.contentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Boot sets the alarm; a poll posts the first changed vertical ("Home" today throws), then waits until it is dismissed. */
    @Test
    public void bootAlarmPostsTheChangedHeadlineOnceUntilDismissed() {
        Application app = RuntimeEnvironment.getApplication();
        // Must come before the boot receiver runs: with breaking news off, as by default, no alarm
        // is scheduled.
        AppHuffPost.settings.setBreakingNews(true);
        new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The alarm's saved intent is kept and reused for every poll below.
        Intent alarm = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();

        Notification n = poll(app, alarm);
        assertEquals(app.getString(R.string.huffpost_title) + ":", text(n, R.id.news_header));
        assertEquals("Storm: what to do when the power goes out", text(n, R.id.text));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(VerticalActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getDataString(), open.getDataString().startsWith("huffpost://breakingnews/Home/http%3A%2F%2F")
                && open.getDataString().endsWith("_n_10102.html"));

        ContentServer.clearRequests();
        poll(app, alarm); // shown and not dismissed: no poll
        assertTrue(ContentServer.requests().isEmpty());

        // Creating the reset service from the notification's delete intent does what a dismissal
        // does, so the next poll fetches again.
        Robolectric.buildService(BreakingNewsResetService.class, shadowOf(n.deleteIntent).getSavedIntent()).create();
        n = poll(app, alarm); // Home's headline is the one stored: the next vertical's comes
        assertEquals("Politics:", text(n, R.id.news_header));
        assertEquals("Council votes to rebuild the sea wall", text(n, R.id.text));
    }
}
