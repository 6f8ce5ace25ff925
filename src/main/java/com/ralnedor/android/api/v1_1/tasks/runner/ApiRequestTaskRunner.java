package com.ralnedor.android.api.v1_1.tasks.runner;

import android.os.AsyncTask;

/**
 * Implementations of this interface allow an easy way to execute {@link AsyncTask}s. Implementations are free to distribute this work among
 * different {@link java.util.concurrent.Executor}s as appropriate.
 * 
 * @param <T>
 *            The type of the parameters sent to the task upon execution.
 * @deprecated please use alternate concurrency support.
 */
@Deprecated
public interface ApiRequestTaskRunner<T, U, V> {
    /**
     * Tasks given here may run in parallel on the runner's executor.
     */
    void execute(AsyncTask<T, U, V> task, T... params);

    /**
     * This uses AsyncTask.execute, so the platform's default executor decides the ordering, not
     * the runner.
     */
    void executeSequentially(AsyncTask<T, U, V> task, T... params);
}
