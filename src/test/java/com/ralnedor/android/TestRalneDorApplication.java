package com.ralnedor.android;

import android.provider.Settings;

import com.ralnedor.android.data.DataControllerManager;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fuzz program's Application on a test machine. Robolectric starts a class named Test + the manifest's Application
 * in its place, so every test without an application of its own gets this one; Start uses it for fuzz. It makes the
 * machine a device without Play Services, then runs the real onCreate: under Robolectric a bind to a service that
 * nothing declares answers with a null binder, which MetricsUtil's advertising id lookup would queue and fail on the
 * first time the main looper idles (a device never passes null). Unbindable, the lookup falls back to ANDROID_ID.
 * The program's own test mode, which it turns on when Build.FINGERPRINT is Robolectric's, stays off: in it the section
 * lists keep no favourites and store no entries, so the screens would have nothing to show.
 */
public class TestRalneDorApplication extends RalneDorApplication {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        DataControllerManager.testMode = false;
        super.onCreate();
    }

    /**
     * Runs the main looper and its clock (the program posts delayed work, such as a section's load 750 ms after its
     * page resumes) until done holds, twenty seconds at most.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 2000 && !(ok = done.getAsBoolean()); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(ok);
    }
}
