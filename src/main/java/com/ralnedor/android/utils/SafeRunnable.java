package com.ralnedor.android.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

public interface SafeRunnable extends Runnable {

    Logger LOGGER = Logger.getLogger(SafeRunnable.class.getName());

    void safeRun();

    @Override
    default void run() {
        // Catches Throwable, including Errors, so a failing task only logs and never propagates to
        // the running thread.
        try {
            safeRun();
        } catch (Throwable throwable) {
            LOGGER.log(Level.SEVERE, "Unexpected throwable caught ", throwable);
        }
    }

    /**
     * Wraps a runnable in a safe runnable, that catches throwables
     */
    static SafeRunnable safeRun(Runnable runnable) {
        return new SafeRunnable() {
            @Override
            public void safeRun() {
                runnable.run();
            }
        };
    }
}
