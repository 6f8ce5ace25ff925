/*
 * Drives SectionActivity with Robolectric against ContentServer. A first start with no edition
 * asks for a group and then an edition, after which the drawer and the pager of sections fill in.
 * Drawer rows and menu items start the expected activities, service and mail intents. A newly
 * added page whose entries fail to load stops its spinner. Waits go through Looping.until because
 * content arrives off the main thread; native graphics mode gives real drawing for the bug
 * report's screen image.
 */
package com.ralnedor.android.section2;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.downloadall.DownloadAllService;
import com.ralnedor.android.settings.SettingsActivity2;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionActivityTest {

    /**
     * Started once for the class. The failing-load test stops it and restarts it in a finally
     * block, so later tests still find it running.
     */
    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }


    @Test
    public void asksForAnEditionThenShowsTheDrawerAndThePagerOfSections() throws Exception {
        final SectionActivity activity = Robolectric.buildActivity(SectionActivity.class).setup().get();
        // With no edition saved, the activity opens a chooser dialog; the first lists groups of
        // editions.
        Looping.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog groups = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("North America", groups.getItems()[0]);
        groups.clickOnItem(0);
        // Clicking a group opens a second dialog with that group's editions, which becomes the
        // latest one.
        ShadowAlertDialog editions = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("U.S.", editions.getItems()[0]);
        // Requests are cleared just before the edition is picked, so the later asset check only
        // sees what this choice loaded.
        ContentServer.clearRequests();
        editions.clickOnItem(0);

        Looping.until(() -> activity.getPagerCount() > 0);
        ListView drawer = activity.findViewById(R.id.drawerList);
        List<String> rows = new ArrayList<>();
        // Each row is built straight from the adapter. A row without txtSection counts as an empty
        // string, which gives the "" between Bookmarks and News.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            TextView row = drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.txtSection);
            rows.add(row == null ? "" : row.getText().toString());
        }
        assertEquals(List.of("Recently Read", "Bookmarks", "", "News", "Politics", "All Sections"), rows);
        // Drawer rows past the blank one map to pager items one lower. News at drawer row 3 is
        // page 2, and Politics at row 4 is page 3 in the next test.
        assertEquals(2, activity.getViewPager().getCurrentItem());
        // The expected title is upper-case with a leading space, so a trimmed or mixed-case title
        // fails.
        assertEquals(" NEWS", activity.getActionBar().getTitle().toString());
        Looping.until(() -> activity.getCurrentViewHolder() != null && activity.getCurrentViewHolder().getEntries() != null);
        assertEquals("Coastal storm closes harbour towns", activity.getCurrentViewHolder().getEntries().get(0).getLabel());
        // Waits until the loaded page has asked the server for its image asset.
        Looping.until(() -> ContentServer.requests().stream().anyMatch(r -> r.path.equals("/asset/101.png")));
    }

    @Test
    public void drawerRowsAndMenuItemsStartWhatTheyOpen() throws Exception {
        // Saving an edition first skips the chooser dialogs of the first test.
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(Settings.class)
                .setEditionKey(Edition.createFake("U.S.", "us"));
        final SectionActivity activity = Robolectric.buildActivity(SectionActivity.class).setup().get();
        Looping.until(() -> activity.getPagerCount() > 0);
        final ShadowActivity shadow = shadowOf(activity);

        ListView drawer = activity.findViewById(R.id.drawerList);
        // Row 4 is Politics: it moves the pager to item 3 rather than starting anything.
        drawer.performItemClick(null, 4, 4);
        assertEquals(3, activity.getViewPager().getCurrentItem());
        // Row 5, All Sections, starts MoreSectionsActivity for a result.
        drawer.performItemClick(null, 5, 5);
        ShadowActivity.IntentForResult more = shadow.getNextStartedActivityForResult();
        assertEquals(MoreSectionsActivity.class.getName(), more.intent.getComponent().getClassName());
        assertEquals(1300, more.requestCode);
        // Clears any other queued starts, so each following check reads the intent its own click
        // made.
        shadow.clearNextStartedActivities();

        shadow.clickMenuItem(R.id.menu_settings);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity2.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1200, settings.requestCode);
        shadow.clearNextStartedActivities();

        shadow.clickMenuItem(R.id.menu_downloadAll);
        // Download-all starts a service, read from the shadow's service queue rather than its
        // activity queue.
        assertEquals(DownloadAllService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

        shadow.clickMenuItem(R.id.menu_feedback);
        // Feedback starts a chooser, and the mail intent itself rides in its EXTRA_INTENT.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        // the feedback draws the screen on its own thread: the page's entries are in and the main thread's pending
        // layout is done first
        Looping.until(() -> activity.getCurrentViewHolder() != null && activity.getCurrentViewHolder().getEntries() != null);
        ShadowLooper.idleMainLooper();
        shadow.clickMenuItem(R.id.menu_report_bug);
        final Intent[] report = new Intent[1];
        // The report starts off the main thread, so the started activity is polled for; the
        // one-slot array lets the lambda hand back what it found.
        Looping.until(() -> (report[0] = shadow.getNextStartedActivity()) != null);
        Intent bug = report[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", bug.getType());
        // The report names the current section, Politics, because the row-4 click moved the pager
        // there.
        assertTrue(bug.getStringExtra(Intent.EXTRA_TEXT).contains("SectionName: Politics"));
    }

    @Test
    public void aNewPageWhoseEntriesFailToLoadStopsSpinning() throws Exception {
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(Settings.class)
                .setEditionKey(Edition.createFake("U.S.", "us"));
        // The controller is kept so the activity can be paused and resumed after the favourite is
        // added.
        ActivityController<SectionActivity> controller = Robolectric.buildActivity(SectionActivity.class).setup();
        final SectionActivity activity = controller.get();
        Looping.until(() -> activity.getCurrentViewHolder() != null && activity.getCurrentViewHolder().getEntries() != null);
        // the user adds Entertainment to the favourites in "All Sections" and comes back: a fifth page, not built yet
        ListView drawer = activity.findViewById(R.id.drawerList);
        drawer.performItemClick(null, 5, 5);
        // Builds the started MoreSectionsActivity by hand from the intent the shadow recorded.
        MoreSectionsActivity more = Robolectric.buildActivity(MoreSectionsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView sections = more.findViewById(android.R.id.list);
        // Row 2 is a section that is not yet a favourite, so the click adds it.
        sections.performItemClick(sections.getChildAt(2), 2, 2);
        // After the pause and resume the pager is expected to grow to five pages.
        controller.pause().resume();
        Looping.until(() -> activity.getPagerCount() == 5);

        // With the server down the new page's entry request fails; finally restarts it for the
        // other tests sharing the class-wide server.
        ContentServer.stop();
        try {
            // With the extra page, drawer row 5 is now the new section, page 4, instead of All
            // Sections.
            drawer.performItemClick(null, 5, 5);
            assertEquals(4, activity.getViewPager().getCurrentItem());
            // Loading has ended once the refresh layout stops refreshing; the progress bar must
            // then be GONE rather than left spinning.
            Looping.until(() -> activity.getCurrentViewHolder() != null
                    && !activity.getCurrentViewHolder().getSwipeRefreshLayout().isRefreshing());
            // The page view is found by its tag, which is the view holder itself.
            View page = activity.getViewPager().findViewWithTag(activity.getCurrentViewHolder());
            assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        } finally {
            ContentServer.start();
        }
    }
}
