/*
 * Static executors and a main-thread Handler shared across the app: poolExecutor adds threads on
 * demand, sectionsExecutor and serialExecutor each run tasks one at a time in submission order,
 * and safeRun queues a task on the pool wrapped so a Throwable is logged rather than escaping to
 * the pool thread.
 */
package com.ralnedor.android.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncUtils {

    public static ThreadPoolExecutor poolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    public static ExecutorService sectionsExecutor = Executors.newSingleThreadExecutor();

    public static Executor serialExecutor = Executors.newSingleThreadExecutor();

    /**
     * Uses the main looper.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static void safeRun(Runnable runnable) {
        poolExecutor.execute(SafeRunnable.safeRun(runnable));
    }

}
