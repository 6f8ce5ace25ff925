/*
 * Checks that OfflineSettingsManager schedules the periodic offline download when automatic
 * download is on and cancels it when off. It uses JobScheduler on current SDK levels and
 * GcmNetworkManager when SDK_INT is forced to KitKat. Each test writes the preference straight
 * into the manager's own preferences and calls rescheduleDownloads. It then runs the scheduled
 * service by hand to see it start OfflineDownloadIntentService. The manager is a singleton, so
 * setUp first waits until the application's start has given it this application's scheduler.
 */
package com.ralnedor.android.settings;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.ralnedor.android.Looping;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineSettingsManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's singleton; the tests read and drive its fields directly.
     */
    private final OfflineSettingsManager manager = OfflineSettingsManager.sInstance;

    /** The application's start has given the manager this application's scheduler and settings. */
    static void started() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Compared by identity, so a scheduler left over from an earlier test's application does
        // not count.
        Looping.until(() -> OfflineSettingsManager.sInstance.jobScheduler == app.getSystemService(Context.JOB_SCHEDULER_SERVICE));
    }

    @Before
    public void setUp() throws InterruptedException {
        started();
    }

    private void automatic(boolean on) {
        // apply updates the in-memory preferences at once, so rescheduleDownloads sees the new
        // value.
        manager.preferenceManager.preferences.edit().putBoolean("AutomaticBackupEnabled", on).apply();
        manager.rescheduleDownloads();
    }

    private String startedService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void theJobRunsTheDownloadEveryFifteenMinutesOnWifi() {
        automatic(true);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(23545);
        // Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900000.
        assertEquals(15 * 60 * 1000, job.getIntervalMillis());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());
        // onStartJob is called with null parameters; only the service it starts is checked.
        Robolectric.buildService(OfflineDownloadJobService.class).create().get().onStartJob(null);
        assertEquals(OfflineDownloadIntentService.class.getName(), startedService());

        automatic(false);
        assertNull(scheduler.getPendingJob(23545));
    }

    @Test
    public void beforeLollipopTheNetworkManagerRunsIt() {
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK_INT sends the manager down its KitKat branch. The finally block restores it,
        // because the static field outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            automatic(true);
            List<Task> tasks = GcmNetworkManager.getInstance(app).getScheduledTasks();
            assertEquals(OfflineDownloadTaskService.class.getName(), tasks.get(0).serviceName);
            // The periodic task counts seconds: 15 * 60 = 900, the same interval as the job's
            // 900000 ms.
            assertEquals(15 * 60, ((PeriodicTask) tasks.get(0)).period);
            Robolectric.buildService(OfflineDownloadTaskService.class).create().get().onRunTask(null);
            assertEquals(OfflineDownloadIntentService.class.getName(), startedService());

            automatic(false);
            assertTrue(GcmNetworkManager.getInstance(app).getScheduledTasks().isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
