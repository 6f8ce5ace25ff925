/*
 * Prepares the test machine and then runs the fuzz program's real Application start-up; it also
 * lets tests store an edition as if the user had picked it.
 */
package com.ralnedor.android;

import android.provider.Settings;

import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.edition.SelectedEditionDataController;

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
        // With the action declared unbindable, the bind to the advertising id service fails
        // outright instead of returning a null binder.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // A fixed ANDROID_ID gives the fallback lookup a value to read.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Set before super.onCreate, so the start-up already runs with test mode off.
        DataControllerManager.testMode = false;
        super.onCreate();
    }

    /** The edition chosen, as a tap in the edition picker stores it. */
    public static void chooseEdition(String id) {
        // Goes through the same data controller call the edition picker fragment makes, so the
        // choice is stored the same way.
        DataControllerManager.getDataController(SelectedEditionDataController.class)
                .storeEditionFromSelectAnEditionFragment(new EditionInfo().setId(id));
    }
}
