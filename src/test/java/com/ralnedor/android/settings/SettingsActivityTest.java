/*
 * Exercises the main settings screen against the content server. Each row must open the right
 * screen, web page, store page or mail chooser, and the alerts row must flip push. selectEdition
 * loads the section list as the home screen would, which gives the edition the screen shows; the
 * other settings tests reuse it. row searches the view tree for a text and returns the view that
 * takes taps, and tap scrolls that view on screen and clicks it. opened describes the started
 * intent as one string, so each check is a single comparison.
 */
package com.ralnedor.android.settings;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.base.web.BaseWebViewActivity;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.SelectAnEditionActivity;
import com.ralnedor.android.sections.list.SectionListApiResponse;
import com.ralnedor.android.sections.list.SectionListDataController;
import com.urbanairship.UAirship;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    /** The edition the section list of the content server brings, as the home screen selects it. */
    public static SectionListApiResponse selectEdition() throws InterruptedException {
        // Uses the shared data controller, so later readers of that controller see the same stored
        // response.
        SectionListDataController sections = DataControllerManager.getDataController(SectionListDataController.class);
        sections.requestData();
        // Returns only once both the response and its results are in.
        Looping.until(() -> sections.getStoredData() != null && sections.getStoredData().getResults() != null);
        return sections.getStoredData();
    }

    /** The view that shows the text, or the row it stands in. */
    static View row(View view, String text) {
        // The whole text must match exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    // The search is depth-first and the first match wins. A match with no click
                    // listener of its own is replaced by its parent when the parent listens, one
                    // level per return. Example: a TextView inside a listening LinearLayout yields
                    // the LinearLayout. At the next level up, that layout has listeners itself, so
                    // it is kept even if its parent listens too.
                    return found.hasOnClickListeners() || !(view.hasOnClickListeners()) ? found : view;
                }
            }
        }
        return null;
    }

    /** Scrolls the row into the window, as the user would, and taps it: it must be on screen, with a size. */
    private static void tap(SettingsActivity activity, String text) {
        View row = row(activity.getFragment().getView(), text);
        // Requesting the row's whole rectangle immediately scrolls its container, so a row below
        // the fold gets a visible rectangle.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        // Fails, naming the text, if the row is still off screen after scrolling.
        assertTrue(text, row.getGlobalVisibleRect(new Rect()));
        row.performClick();
    }

    private static String opened(SettingsActivity activity, String text) {
        tap(activity, text);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent without a component is described by its action plus either the wrapped
        // intent's subject or its data URI. One with a component is described by its class name
        // plus the web URL extra, which reads null for screens that are not web pages.
        if (next.getComponent() == null) { // the store or the e-mail chooser
            return next.getAction() + " " + (next.hasExtra(Intent.EXTRA_INTENT)
                    ? next.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT) : next.getDataString());
        }
        return next.getComponent().getClassName() + " " + next.getStringExtra("BaseWebViewActivity:url");
    }

    @Test
    public void rowsOpenTheirScreensAndTheSwitchTurnsPush() throws Exception {
        selectEdition();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        View root = activity.getFragment().getView();
        // Waits for the edition's row, which shows the fragment has filled in its data.
        Looping.until(() -> row(root, "U.S.") != null);

        // Both legal pages share this prefix, with terms or privacy appended.
        String web = BaseWebViewActivity.class.getName() + " " + ContentServer.url() + "us/legal/";
        assertEquals(OfflineReadingSettingsActivity.class.getName() + " null",
                opened(activity, activity.getString(R.string.NavMenu_OfflineReading)));
        assertEquals(SelectAnEditionActivity.class.getName() + " null", opened(activity, "U.S."));
        assertEquals(web + "terms", opened(activity, activity.getString(R.string.Settings_Terms)));
        assertEquals(web + "privacy", opened(activity, activity.getString(R.string.Settings_PrivacyPolicy)));
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.ralnedor.android",
                opened(activity, activity.getString(R.string.Settings_RateUs)));
        assertEquals(Intent.ACTION_CHOOSER + " " + activity.getString(R.string.Feedback_Editorial_Subject),
                opened(activity, activity.getString(R.string.Settings_EditorialFeedback)));

        // Compared with the state before the tap, so the check holds whichever way push starts.
        boolean push = UAirship.shared().getPushManager().isPushEnabled();
        tap(activity, activity.getString(R.string.Settings_AllAlerts));
        assertNotEquals(push, UAirship.shared().getPushManager().isPushEnabled());
    }
}
