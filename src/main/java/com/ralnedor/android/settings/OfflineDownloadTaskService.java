/*
 * Google Play services task entry point that starts the download service and returns 0 without
 * waiting for the download.
 */
package com.ralnedor.android.settings;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

public class OfflineDownloadTaskService extends GcmTaskService {

    @Override
    public int onRunTask(TaskParams taskParams) {
        startService(OfflineDownloadIntentService.getStartIntent(this));
        return 0;
    }
}
