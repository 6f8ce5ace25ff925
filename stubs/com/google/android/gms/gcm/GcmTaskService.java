// Stand-in for the Google Cloud Messaging network manager (com.google.android.gms.gcm, play-services-gcm, served by no
// registry), written from its callers in this tree: the service a scheduled task names.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Unlike GCM's service, onBind gives null.
 */
public abstract class GcmTaskService extends Service {
    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
