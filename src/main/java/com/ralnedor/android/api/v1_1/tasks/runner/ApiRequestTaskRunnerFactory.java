package com.ralnedor.android.api.v1_1.tasks.runner;

/**
 * {@link ApiRequestTaskRunner} factory.
 * 
 * @deprecated please use alternate concurrency support.
 */
@Deprecated
public class ApiRequestTaskRunnerFactory {
    private static ApiRequestTaskRunner sDefaultInstance;

    /**
     * Provides the default {@link ApiRequestTaskRunner}.
     * 
     * @return a non-null {@link ApiRequestTaskRunner}.
     */
    public static synchronized ApiRequestTaskRunner getDefaultInstance() {
        // Every call returns the same runner, sharing one pool of two threads.
        if (sDefaultInstance == null) {
            sDefaultInstance = new HoneycombApiRequestTaskRunner();
        }
        return sDefaultInstance;
    }
}
