/*
 * Tests the offline download services against the local ContentServer, with the Mapi client,
 * editions and sections taken from the app's RoboGuice injector and the US edition set in Settings
 * before each test. The tests cover a full download and its notification, a stop that arrives
 * while the queue is built, and one section downloaded from a given entry on. They also cover the
 * daily alarm chosen in the settings screen, which starts DownloadAllService with the favourite
 * sections only once Wi-Fi is connected.
 */
package com.ralnedor.android.downloadall;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.commonsware.cwac.wakeful.AlarmReceiver;
import com.google.inject.Injector;
import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.section2.FavoriteSections;
import com.ralnedor.android.settings.SettingsActivity2;
import com.ralnedor.android.settings.SettingsActivity2Test;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class DownloadAllTest {

    private Application app;
    private Mapi mapi;
    private Edition us;
    private Sections sections;
    private NotificationManager notifications;

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Injector injector = RoboGuice.getInjector(app);
        mapi = injector.getInstance(Mapi.class);
        // Reads entrance, editions and sections from the server; us is the edition whose key is
        // then stored in the settings.
        us = mapi.getEditions(mapi.getEntrance().getEditionsUrl()).getStrict("us");
        sections = mapi.getSections(us.getSectionsUrl());
        injector.getInstance(Settings.class).setEditionKey(us);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Section labels in list order, for comparing section lists.
     */
    private static List<String> labels(List<Section> sections) {
        List<String> labels = new ArrayList<>();
        for (Section s : sections) {
            labels.add(s.getLabel());
        }
        return labels;
    }

    @Test
    public void downloadAllCachesTheSectionsUnderAProgressNotificationWhoseTapStopsIt() throws Exception {
        Intent start = DownloadAllService.getLaunchIntent(app, sections.get(1), sections, true);
        // Creates the service and delivers the launch intent as start id 1.
        ServiceController<DownloadAllService> service = Robolectric.buildService(DownloadAllService.class, start).create().startCommand(0, 1);
        // While it runs, notification 1234 shows indeterminate progress.
        assertTrue(shadowOf(notifications).getNotification(1234).extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        Looping.until(() -> shadowOf(service.get()).isStoppedBySelf());

        Notification done = shadowOf(notifications).getNotification(1234);
        assertEquals("Stories are ready for offline reading", done.extras.getString(Notification.EXTRA_TITLE));
        // The expected text names two sections and sums up the third as one more.
        assertEquals("Politics, News and one more", done.extras.getString(Notification.EXTRA_TEXT));
        // Both an entry page and a wide image of other sections end up in the cache.
        assertTrue(mapi.isCached(mapi.getEntries(sections.get(2)).get(0).getEntryHtmlUrl()));
        assertTrue(mapi.isCached(mapi.getEntries(sections.get(0)).get(2).getImageWide()));

        // The finished notification's tap intent is sent back to the service as start id 2 and
        // removes the notification.
        Intent stop = shadowOf(done.contentIntent).getSavedIntent();
        service.withIntent(stop).startCommand(0, 2);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aDownloadStoppedWhileItsQueueIsBuiltEndsWithoutTheCompleteNotification() throws Exception {
        // A paused executor holds the AsyncTask work, so the stop below arrives before the queue
        // is built.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent start = DownloadAllService.getLaunchIntent(app, sections.get(1), sections, true);
        ServiceController<DownloadAllService> service = Robolectric.buildService(DownloadAllService.class, start).create().startCommand(0, 1);
        service.withIntent(DownloadAllService.getStopIntent(app)).startCommand(0, 2);
        // The held work then runs to completion after the stop, and the main looper runs what it
        // posted.
        background.runAll();
        background.shutdown();
        ShadowLooper.idleMainLooper();
        // No notification remains, neither progress nor complete.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void oneSectionsEntriesDownloadFromTheGivenEntryOn() throws Exception {
        Section politics = sections.get(1);
        // The entry id 10112 is the starting point within politics.
        Intent start = DownloadAllEntriesService.getLaunchIntent(app, politics, "10112");
        ServiceController<DownloadAllEntriesService> service = Robolectric.buildService(DownloadAllEntriesService.class, start).create().startCommand(0, 1);
        Looping.until(() -> shadowOf(service.get()).isStoppedBySelf());
        // Index 1 of politics is cached, while the first entry of section 0 is not, so only the
        // given section is downloaded.
        assertTrue(mapi.isCached(mapi.getEntries(politics).get(1).getEntryHtmlUrl()));
        assertFalse(mapi.isCached(mapi.getEntries(sections.get(0)).get(0).getEntryHtmlUrl()));
    }

    @Test
    public void theDailyAlarmOfTheSettingsDownloadsTheFavouritesOnlyOnWifi() throws Exception {
        // Favourite sections are loaded from the edition's sections before the settings screen
        // opens.
        RoboGuice.getInjector(app).getInstance(FavoriteSections.class).loadFromSections(us, sections);
        ActivityController<SettingsActivity2> screen = Robolectric.buildActivity(SettingsActivity2.class,
                SettingsActivity2.getLaunchIntent(app, us)).setup();
        // Turns automatic offline on, then opens the interval dialog and picks its second item.
        SettingsActivity2Test.click(screen.get(), "IS_AUTO_OFFLINE");
        SettingsActivity2Test.click(screen.get(), "AUTO_OFFLINE_INTERVAL_HOUR");
        AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(hours).clickOnItem(1);
        hours.dismiss();
        ShadowLooper.idleMainLooper();
        // Item 1 stands for 12 hours, shown as the preference's title.
        assertEquals("Every 12 hours", screen.get().findPreference("AUTO_OFFLINE_INTERVAL_HOUR").getTitle());
        screen.pause().stop();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // 12 × 3600 × 1000 = 43,200,000 ms between runs.
        assertEquals(12 * 3600 * 1000L, alarm.getIntervalMs());
        // The first run falls at most 12 hours from now.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= 12 * 3600 * 1000L);

        // the alarm goes off
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        // The receiver starts the wakeful service; its intent is run directly through
        // doWakefulWork.
        Intent wakeful = shadowOf(app).getNextStartedService();
        AutoOfflineService service = Robolectric.buildIntentService(AutoOfflineService.class, wakeful).create().get();
        service.doWakefulWork(wakeful);
        // Before a Wi-Fi network is set, the work starts no download.
        assertNull(shadowOf(app).getNextStartedService());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one and runs the same work again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        service.doWakefulWork(wakeful);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadAllService.class.getName(), download.getComponent().getClassName());
        List<Section> favourites = download.getParcelableArrayListExtra(DownloadAllService.SECTIONS_EXTRA);
        // Only the favourites, News and Politics in that order, travel in the intent's sections
        // extra.
        assertEquals(List.of("News", "Politics"), labels(favourites));
    }
}
