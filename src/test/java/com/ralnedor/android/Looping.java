/*
 * Offers one waiting loop to the tests: each round checks the condition before advancing the
 * looper, so a condition already true returns at once with nothing run.
 */
package com.ralnedor.android;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: runs the main looper, where Volley and the robo program's tasks report, and its clock (the fuzz
 * program posts delayed work, such as a section's load 750 ms after its page resumes) until a condition holds
 * (twenty seconds at most).
 */
public final class Looping {

    public static void until(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // The assignment inside the loop condition keeps the latest result for the assertion. The
        // real sleep gives background threads time to post their results between looper runs.
        for (int i = 0; i < 2000 && !(ok = done.getAsBoolean()); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(ok);
    }
}
