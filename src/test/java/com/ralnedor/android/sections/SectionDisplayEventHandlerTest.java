/*
 * Taps headlines on the splash of the home screen and of a big-news screen, and checks which
 * activity each tap starts and that a click metric reaches the server. tap waits for a headline
 * row in the given titles container and checks that its text colour differs from the card colour.
 * It then clears the server's request log, clicks, and returns the Intent of the started activity.
 * The edition is reset to U.S. before each test, and the server runs for the whole class.
 */
package com.ralnedor.android.sections;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.sections.bignews.BigNewsActivity;
import com.ralnedor.android.sections.home.SectionHomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taps on the splash of the U.S. News section and of the "storm" big-news item: its top headline is the primary
 * entry, 10101; the one under the image is entry 10102.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionDisplayEventHandlerTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Before
    public void chooseEdition() {
        TestRalneDorApplication.chooseEdition("us");
    }

    /**
     * Waits for the headline in the splash's titles (top or bottom), readable on the splash's card, taps it and
     * returns the screen it starts.
     */
    private static Intent tap(Activity screen, int titles, String headline) throws Exception {
        // One-element arrays let the polling lambdas hand results out, since captured locals must
        // be effectively final.
        View[] row = new View[1];
        // find returns null both while the container is not inflated and while the headline is not
        // loaded, so this single wait covers both.
        Looping.until(() -> (row[0] = find(screen.findViewById(titles), headline)) != null);
        // Text drawn in the card's own colour would be unreadable against it.
        assertNotEquals(screen.getColor(R.color.ui_card), ((TextView) row[0]).getCurrentTextColor());
        // Clearing the log before the click means a later metric check can only match a request
        // sent by this tap.
        ContentServer.clearRequests();
        row[0].performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity returns null until an activity has been started.
        Looping.until(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The row of the container that shows the headline. */
    private static View find(ViewGroup container, String headline) {
        // A null container counts as not found. Every child is cast to TextView, so a child of any
        // other type would throw ClassCastException.
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            // contentEquals compares characters, so styled or spanned text still matches a plain
            // string.
            if (headline.contentEquals(((TextView) container.getChildAt(i)).getText())) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theTopHeadlineOpensThePrimaryEntryTheOtherOpensItsEntryAndEachSendsItsMetric() throws Exception {
        SectionHomeActivity home = Robolectric.buildActivity(SectionHomeActivity.class).setup().get();
        Intent primary = tap(home, R.id.topTitlesContainer, "Coastal storm closes harbour towns");
        // The top headline is the primary entry, 10101, and it opens EntryViewActivity rather than
        // the single-entry screen.
        assertEquals(EntryViewActivity.class.getName(), primary.getComponent().getClassName());
        Looping.until(() -> ContentServer.requests().stream().anyMatch(r -> r.path.startsWith("/metrics/click") && "splash1-above+1-below".equals(r.param("mlid"))));

        Intent other = tap(home, R.id.bottomTitlesContainer, "Storm: what to do when the power goes out");
        assertEquals(SingleEntryActivity.class.getName(), other.getComponent().getClassName());
        // The same mlid is expected again, but tap cleared the log first, so this match can only
        // come from the second tap.
        Looping.until(() -> ContentServer.requests().stream().anyMatch(r -> r.path.startsWith("/metrics/click") && "splash1-above+1-below".equals(r.param("mlid"))));
    }

    @Test
    public void aBigNewsSplashHeadlineOpensItsEntry() throws Exception {
        // The launch arguments are the edition "us", the big-news item "storm" and its title
        // "Coastal Storm".
        BigNewsActivity bigNews = Robolectric.buildActivity(BigNewsActivity.class,
                BigNewsActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "us", "storm", "Coastal Storm")).setup().get();
        Intent other = tap(bigNews, R.id.bottomTitlesContainer, "Storm: what to do when the power goes out");
        assertEquals(SingleEntryActivity.class.getName(), other.getComponent().getClassName());
    }
}
