/*
 * Drives the app feedback prompt through its two-step dialogs. A like or dislike answer opens a
 * second dialog, whose buttons start the store page or a mail chooser. The second test launches
 * the app seven times through the launcher so that the home screen asks only on the seventh
 * launch. Choosing not to be asked again must then keep the prompt away when home resumes.
 */
package com.ralnedor.android.rate;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralnedor.android.R;
import com.ralnedor.android.base.LaunchActivity;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.settings.SettingsActivity;
import com.ralnedor.android.settings.SettingsActivityTest;
import com.ralnedor.android.utils.Preferences;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AppFeedbackFragmentTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    /** Shows the first dialog on the host and taps its answer, then the second dialog's button. */
    private static Intent answer(SettingsActivity host, int first, int second) {
        AppFeedbackFragment.newInstance().show(host.getSupportFragmentManager(), "feedback");
        // Each click swaps dialogs through the main looper; without idling, getLatestDialog would
        // still return the earlier dialog and the second click would miss.
        idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(first).performClick();
        idleMainLooper();
        Dialog next = ShadowDialog.getLatestDialog();
        next.findViewById(second).performClick();
        // Returns whatever activity the second button started, or null if it started none.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void loveItRatesInTheStoreAndNotSoMuchSendsFeedback() throws Exception {
        SettingsActivityTest.selectEdition();
        SettingsActivity host = Robolectric.setupActivity(SettingsActivity.class);
        Intent store = answer(host, R.id.likeIt, R.id.rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.ralnedor.android", store.getDataString());
        // Answering the rate path also records the launch-once preference.
        assertTrue(Preferences.sInstance.getAlertDialogLaunchOnce());

        Intent feedback = answer(host, R.id.dontLikeIt, R.id.giveFeedback);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        // Feedback is offered as a chooser wrapping a mailto: intent rather than opening a mail
        // app directly.
        assertEquals("mailto:", feedback.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }

    @Test
    public void theSeventhLaunchAsksAndDontAskAgainKeepsThePromptAway() throws Exception {
        SettingsActivityTest.selectEdition();
        ActivityController<SectionHomeActivity> home = null;
        // Each pass goes through LaunchActivity and builds the home activity from the intent the
        // launcher started, the same way a real launch hands over.
        for (int launch = 1; launch <= 7; launch++) {
            if (home != null) {
                // The previous home is torn down first, so each launch has one home screen, as a
                // fresh app start would.
                home.pause().stop().destroy();
            }
            LaunchActivity launcher = Robolectric.setupActivity(LaunchActivity.class);
            home = Robolectric.buildActivity(SectionHomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
            idleMainLooper();
            // Launches one to six must show no prompt and only the seventh must show it, so any
            // change to the launch counting shows up here.
            assertEquals(launch == 7, prompt(home.get()) != null);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dontLikeIt).performClick();
        idleMainLooper();
        // The dislike answer opens the second dialog, and this click chooses not to be asked
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.feedbackDontAsk).performClick();
        idleMainLooper();

        // back on the home screen, still in the 7th launch
        home.pause().resume();
        idleMainLooper();
        assertNull(prompt(home.get()));
    }

    /**
     * The prompt is found by the fragment tag AppFeedbackFragment's simple name; null means it is
     * not showing.
     */
    private static Fragment prompt(SectionHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag(AppFeedbackFragment.class.getSimpleName());
    }
}
