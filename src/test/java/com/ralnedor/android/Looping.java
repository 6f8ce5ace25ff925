package com.ralnedor.android;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: runs the main looper, where Volley and the robo program's tasks report, until a
 * condition holds (twenty seconds at most). The looper's clock moves on as the time passes, so
 * what the programs post with a delay runs too.
 */
public final class Looping {

    public static void until(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 2000 && !(ok = done.getAsBoolean()); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(ok);
    }
}
