// Stand-in for the Google Cloud Messaging network manager (com.google.android.gms.gcm, play-services-gcm, served by no
// registry), written from its callers in this tree. Keeps the scheduled tasks; no Play services process runs them.
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks live only in memory, so persisted tasks are lost when the process ends, unlike GCM,
 * and no network, charging or period condition is ever checked.
 */
public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static GcmNetworkManager instance;
    private final List<Task> tasks = new ArrayList<>();

    private GcmNetworkManager() {
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager();
        }
        return instance;
    }

    /**
     * A task with the tag and service of a scheduled one replaces it when it says updateCurrent, and is dropped
     * otherwise.
     */
    public synchronized void schedule(Task task) {
        for (int i = 0; i < tasks.size(); i++) {
            Task old = tasks.get(i);
            if (old.tag.equals(task.tag) && old.serviceName.equals(task.serviceName)) {
                if (task.updateCurrent) {
                    tasks.set(i, task);
                }
                return;
            }
        }
        tasks.add(task);
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).serviceName.equals(service.getName())) {
                tasks.remove(i);
            }
        }
    }

    public synchronized List<Task> getScheduledTasks() {
        return new ArrayList<>(tasks);
    }
}
