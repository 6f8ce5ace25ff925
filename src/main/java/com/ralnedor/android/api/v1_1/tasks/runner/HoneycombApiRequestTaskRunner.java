package com.ralnedor.android.api.v1_1.tasks.runner;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A {@link ApiRequestTaskRunner} implementation that runs tasks on its own {@link Executor}, as possible since Honeycomb (Android API level 11).
 * 
 * @deprecated please use alternate concurrency support.
 */
@Deprecated
public class HoneycombApiRequestTaskRunner implements ApiRequestTaskRunner {
    private final Executor executor;

    @SuppressLint(value = "NewApi")
    public HoneycombApiRequestTaskRunner() {
        // By default at most two tasks passed to execute run at once.
        this(Executors.newFixedThreadPool(2));
    }

    public HoneycombApiRequestTaskRunner(Executor executor) {
        this.executor = executor;
    }

    @SuppressLint(value = "NewApi")
    @Override
    public void execute(AsyncTask task, Object... params) {
        // executeOnExecutor exists only from API level 11, which is why the NewApi lint check is
        // suppressed.
        task.executeOnExecutor(executor, params);
    }

    @Override
    public void executeSequentially(AsyncTask task, Object... params) {
        // This bypasses this runner's executor completely.
        task.execute(params);
    }
}
