package com.ralnedor.android.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SafeRunnable implements Runnable {

    static final Logger LOGGER = Logger.getLogger(SafeRunnable.class.getName());

    public abstract void safeRun() throws Throwable;

    @Override
    public void run() {
        // Catches Throwable, including Errors, so a failing task only logs and calls onException,
        // and never propagates to the running thread.
        try {
            safeRun();
        } catch (Throwable throwable) {
            LOGGER.log(Level.SEVERE, "Unexpected throwable caught ", throwable);
            onException();
        }
    }

    /**
     * Called after safeRun threw, for a task's own failure handling.
     */
    public void onException() {
    }

    /**
     * Wraps a runnable in a safe runnable, that catches throwables
     */
    public static SafeRunnable safeRun(Runnable runnable) {
        return new SafeRunnable() {
            @Override
            public void safeRun() {
                runnable.run();
            }
        };
    }
}
