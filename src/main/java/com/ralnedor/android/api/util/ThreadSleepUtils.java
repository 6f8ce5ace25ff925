/*
 * Sleeps the current thread and discards any exception, so an interrupt just ends the sleep early;
 * sleepForSeconds(3) sleeps 3000 ms.
 */
package com.ralnedor.android.api.util;

public class ThreadSleepUtils {
    private static final int MILLISECONDS_PER_SECOND = 1000;

    public static void sleepForMilliseconds(int millis) {
        try{ Thread.sleep(millis); } catch (Exception ez ){}
    }

    public static void sleepForSeconds(int seconds) {
        sleepForMilliseconds(seconds * MILLISECONDS_PER_SECOND);
    }
}
