package com.ralnedor.android.api.v1_1.tasks.runner;

/**
 * {@link ApiRequestTaskRunner} factory.
 * 
 * @deprecated please use alternate concurrency support.
 */
@Deprecated
public class ApiRequestTaskRunnerFactory {
    /**
     * Provides the default {@link ApiRequestTaskRunner}.
     * 
     * @return a non-null {@link ApiRequestTaskRunner}.
     */
    public static ApiRequestTaskRunner getDefaultInstance() {
        // Every call returns a new runner, and with it a new pool of two threads.
        return new HoneycombApiRequestTaskRunner();
    }
}
