/*
 * Polls the foreground task's top activity every half second on a background task and calls the
 * listener once the watched activity is no longer on top. The context is held only weakly, so if
 * it is collected the polling ends quietly and the listener is never called. The listener runs on
 * the background thread, not the caller's.
 */
package com.garvevo.mobilesdk.publisher.mediation;

import android.app.ActivityManager;
import android.content.Context;

import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.threading.SafeAsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

public class ActivityFinishReporter {

    private static final SDKLogger LOGGER = SDKLogger.getInstance(ActivityFinishReporter.class);
    private WeakReference<Context> weakContext;

    public ActivityFinishReporter(Context context) {
        this.weakContext = new WeakReference<Context>(context);
    }

    public void listenForFinish(final String activityName, final OnActivityFinishedListener listener) {
        new SafeAsyncTask<Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String currentActivity = null;
                String lastActivity;
                LOGGER.d("Starting monitoring the activity state.");
                // The first pass can never exit because lastActivity starts as null, so at least
                // two samples are always taken.
                do {
                    lastActivity = currentActivity;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        LOGGER.e("Sleep interrupted.", e);
                    }
                    // The context is re-read on every pass so the reporter does not keep it alive
                    // while it waits.
                    Context context = weakContext.get();
                    if (context == null) {
                        return null;
                    }
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Only the top task is requested, and its top activity's class name is the
                    // sample compared against activityName.
                    List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
                    currentActivity = (runningTaskInfo.get(0).topActivity).getClassName();
                } while(!(activityName.equals(lastActivity) && !lastActivity.equals(currentActivity)));
                LOGGER.d("Notifying activity dismiss.");
                listener.finished();
                return null;
            }
        }.execute();
    }

    public interface OnActivityFinishedListener {
        void finished();
    }

}
