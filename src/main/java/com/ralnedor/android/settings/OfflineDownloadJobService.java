/*
 * JobScheduler entry point on API 21 and later that only starts the download service; returning
 * false reports no pending work, and onStopJob asks for no reschedule.
 */
package com.ralnedor.android.settings;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public class OfflineDownloadJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(OfflineDownloadIntentService.getStartIntent(this));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
