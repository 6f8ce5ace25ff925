/*
 * Walks the offline-reading settings screen: the automatic switch, the Wi-Fi-only row and the
 * download-now row, checking the scheduled job, the stored preferences and the progress row. The
 * real download service is created first and its binder registered with the shadow application.
 * The activity's bind therefore connects to that instance and can follow its progress. The test
 * waits for OfflineSettingsManagerTest.started, so the manager's scheduler is the one queried
 * here.
 */
package com.ralnedor.android.settings;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineReadingSettingsActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Test
    public void switchesScheduleAndDownloadNowShowsProgress() throws Exception {
        SettingsActivityTest.selectEdition(); // its defaults, News and Politics, are the favourites
        // Waits until the manager holds this application's JobScheduler, the same one the
        // assertions below read.
        OfflineSettingsManagerTest.started();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<OfflineDownloadIntentService> service = Robolectric.buildService(OfflineDownloadIntentService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OfflineDownloadIntentService.class),
                service.get().onBind(null));

        OfflineReadingSettingsActivity activity = Robolectric.setupActivity(OfflineReadingSettingsActivity.class);
        // The fragment's first child holds the rows by index: 0 carries its switch as child 1, 2
        // toggles Wi-Fi only, 3 starts a download now, and 4 shows progress.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.getFragment().getView()).getChildAt(0);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        // Switching the row-0 switch on schedules the job. Wi-Fi only starts on, so the job needs
        // an unmetered network.
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, scheduler.getPendingJob(23545).getNetworkType());
        // This tap turns Wi-Fi only off, so the same job is rescheduled for any network.
        rows.getChildAt(2).performClick();
        SharedPreferences prefs = app.getSharedPreferences("OfflineSettings", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("AutomaticBackupEnabled", false));
        assertFalse(prefs.getBoolean("WifiOnlyBackupEnabled", true));
        JobInfo job = scheduler.getPendingJob(23545);
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        // Rescheduling replaces the job under the same id instead of adding a second one.
        assertEquals(1, scheduler.getAllPendingJobs().size());
        assertTrue(job.isPersisted());
        assertEquals(15 * 60 * 1000, job.getIntervalMillis());
        assertEquals(OfflineDownloadJobService.class.getName(), job.getService().getClassName());

        rows.getChildAt(3).performClick();
        // The row only records a started service. Delivering that intent to the bound instance's
        // controller runs the download the activity is watching.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        View progress = rows.getChildAt(4);
        Looping.until(() -> progress.getVisibility() == View.VISIBLE);
        // Progress reads 1 of 2 with News first: the edition's two default favourites.
        assertEquals(activity.getString(R.string.OfflineReading_Downloading, 1, 2, "News"),
                ((TextView) progress.findViewById(R.id.downloadLabel)).getText().toString());
        // The row hides again once the run ends.
        Looping.until(() -> progress.getVisibility() == View.GONE);

        // Wi-Fi only is back on, so the single job returns to unmetered networks.
        rows.getChildAt(2).performClick();
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, scheduler.getPendingJob(23545).getNetworkType());
        assertEquals(1, scheduler.getAllPendingJobs().size());
    }
}
