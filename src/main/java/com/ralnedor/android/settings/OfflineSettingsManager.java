/*
 * Schedules or cancels the periodic offline download from two stored preferences: automatic backup
 * and Wi-Fi-only backup. On Lollipop and later it uses JobScheduler with a fixed job id; on older
 * devices it uses a GcmNetworkManager periodic task. The singleton's jobScheduler,
 * gcmNetworkManager and preferenceManager fields are public and are not assigned here, so they
 * must be set before rescheduleDownloads or the preference getters are called. Failures while
 * scheduling are logged and swallowed instead of being thrown to the caller.
 */
package com.ralnedor.android.settings;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.FZLog;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.urbanairship.google.PlayServicesUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OfflineSettingsManager
{

    /**
     * Created eagerly; its three public fields stay null until they are assigned from outside.
     */
    public static OfflineSettingsManager sInstance = new OfflineSettingsManager();

    public JobScheduler jobScheduler;

    public GcmNetworkManager gcmNetworkManager;

    public OfflineSettingsPreferenceManager preferenceManager;

    /**
     * Checks if wifi download only is enabled.
     *
     * @return If wifi download only preference is set.
     */
    public final boolean getWifiOnlyBackupEnabled()
    {
        // Wi-Fi-only is assumed when the preference has never been written.
        return this.preferenceManager.preferences.getBoolean(OfflineSettingsPreferenceManager.PREF_WIFI_ONLY_BACKUP_ENABLED,
            true);
    }

    final boolean automaticBackupEnabled()
    {
        // Defaults to false, so nothing is scheduled until automatic backup is turned on.
        return this.preferenceManager.preferences.getBoolean(OfflineSettingsPreferenceManager.PREF_AUTOMATIC_BACKUP_ENABLED,
            false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void rescheduleDownloads()
    {
        try
        {
            // For example, with automatic backup on, API 19 and no Play services, this check fails
            // and the final branch cancels the GCM tasks instead of scheduling.
            if (this.automaticBackupEnabled() && (PlayServicesUtils.isGooglePlayServicesDependencyAvailable() || DeviceInfo.isAboveOrEqualToApiLevel(
                Build.VERSION_CODES.LOLLIPOP)))
            {
                if (DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.LOLLIPOP))
                {
                    // Wi-Fi-only maps to an unmetered network requirement; otherwise any network
                    // is allowed.
                    final int networkType =
                        this.getWifiOnlyBackupEnabled() ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY;
                    final List<JobInfo> pendingJobs = this.jobScheduler.getAllPendingJobs();
                    boolean jobExists = false;
                    for (final JobInfo pendingJob : pendingJobs)
                    {
                        // Both id and network type must match; a pending job 23545 on
                        // NETWORK_TYPE_ANY while Wi-Fi-only is true does not count, so it is
                        // rescheduled.
                        if (pendingJob.getId() == 23545 && pendingJob.getNetworkType() == networkType)
                        {
                            jobExists = true;
                            break;
                        }
                    }

                    // A pending job on another network type is replaced, as it has the same id.
                    if (!jobExists)
                    {
                        final JobInfo.Builder builder = new JobInfo.Builder(23545,
                            new ComponentName(GlobalContext.getContext(), OfflineDownloadJobService.class));
                        builder.setPersisted(true);
                        builder.setRequiredNetworkType(networkType);
                        // Fifteen minutes converts to 900000 ms for JobInfo.
                        builder.setPeriodic(TimeUnit.MINUTES.toMillis(15));

                        this.jobScheduler.schedule(builder.build());
                    }
                }
                else
                {
                    final PeriodicTask.Builder builder = new PeriodicTask.Builder();
                    builder.setService(OfflineDownloadTaskService.class);
                    // Update-current makes this schedule replace an existing task with the same
                    // tag instead of adding another.
                    builder.setUpdateCurrent(true);
                    // the period of a PeriodicTask is given in seconds
                    builder.setPeriod(TimeUnit.MINUTES.toSeconds(15));
                    builder.setPersisted(true);
                    builder.setUpdateCurrent(true);
                    builder.setRequiredNetwork(
                        this.getWifiOnlyBackupEnabled() ? PeriodicTask.NETWORK_STATE_UNMETERED : PeriodicTask.NETWORK_STATE_ANY);
                    builder.setRequiresCharging(false);
                    // The tag identifies the task, so repeated reschedules target the same
                    // periodic task.
                    builder.setTag("OfflineSettingsManager:DownloadPeriodically");

                    this.gcmNetworkManager.schedule(builder.build());
                }
                FZLog.d(
                    OfflineSettingsManager.class.getSimpleName(),
                    "Scheduled download service on wifi: %b",
                    this.getWifiOnlyBackupEnabled());
            }
            else if (DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.LOLLIPOP))
            {
                // cancelAll removes every job this app has scheduled with JobScheduler, not only
                // job 23545.
                this.jobScheduler.cancelAll();
            }
            else
            {
                // Cancels only tasks bound to OfflineDownloadTaskService.
                this.gcmNetworkManager.cancelAllTasks(OfflineDownloadTaskService.class);
            }
        }
        catch (final Exception e)
        {
            // Any exception, including one from an unassigned manager field, ends up here and only
            // gets logged.
            FZLog.throwable(OfflineSettingsManager.class.getSimpleName(), e);
        }
    }

    /**
     * Wraps the private "OfflineSettings" preferences file that holds both backup flags.
     */
    public static final class OfflineSettingsPreferenceManager
    {

        /**
         * OfflineSettingsViewModel writes this key and the one below as literal strings, so
         * renaming either here needs the same change there.
         */
        private static final String PREF_WIFI_ONLY_BACKUP_ENABLED = "WifiOnlyBackupEnabled";

        private static final String PREF_AUTOMATIC_BACKUP_ENABLED = "AutomaticBackupEnabled";

        /**
         * Package-private so the manager and the view model read and write the file directly.
         */
        SharedPreferences preferences;

        public OfflineSettingsPreferenceManager(final Context context)
        {
            this.preferences = context.getSharedPreferences("OfflineSettings", Context.MODE_PRIVATE);
        }

    }

}
