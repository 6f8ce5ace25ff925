/*
 * Tests the News page of the home screen against the local server. Before each test, openTheHome
 * picks the U.S. edition, builds the activity and calls showsTheFirstPage. That helper waits until
 * the current fragment is a SectionFragment with a view whose list shows the storm headline, and
 * it stores home and page. The tests cover tapping an entry, pull-to-refresh followed by offline
 * reading, recreation while the server is down, and a redraw after a changed headline.
 */
package com.ralnedor.android.sections.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.Start;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.databinding.ActivitySectionHomeBinding;
import com.ralnedor.android.databinding.FragmentSectionHomeBinding;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A section's page of the home screen: the News section of the U.S. edition. */
@RunWith(RobolectricTestRunner.class)
public class SectionFragmentTest {
    /**
     * Kept so that the rotation test can recreate the same activity. home and page are reassigned
     * by showsTheFirstPage after every rebuild, so they always refer to the live activity.
     */
    private ActivityController<SectionHomeActivity> controller;
    private SectionHomeActivity home;
    private FragmentSectionHomeBinding page;

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Before
    public void openTheHome() throws Exception {
        TestRalneDorApplication.chooseEdition("us");
        controller = Robolectric.buildActivity(SectionHomeActivity.class).setup();
        showsTheFirstPage();
    }

    /** Waits until the home screen's first page shows its first entry. */
    private void showsTheFirstPage() throws Exception {
        home = controller.get();
        // The binding is read only after the fragment has a view; before that the view holder's
        // binding is not ready.
        Looping.until(() -> home.getCurrentFragment() instanceof SectionFragment && ((SectionFragment) home.getCurrentFragment()).getView() != null);
        page = (FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) ((SectionFragment) home.getCurrentFragment()).viewHolder).binding;
        Looping.until(() -> texts().contains("Coastal storm closes harbour towns"));
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        Start.texts(page.recyclerView, texts);
        return texts;
    }

    /** What the swipe layout calls when the user pulls the list down. */
    private void pull() throws Exception {
        // Reads the swipe layout's private "mListener" field by reflection and calls onRefresh
        // directly, which runs the app's refresh without a drag gesture. If the support library
        // renames the field, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.swipeRefreshLayout)).onRefresh();
    }

    @Test
    public void showsTheSectionsEntriesAndATapOpensOne() throws Exception {
        assertTrue(texts().contains("Storm: what to do when the power goes out"));
        // This entry can appear later than the first headline, so its presence is awaited rather
        // than asserted.
        Looping.until(() -> texts().contains("City library opens its new reading room")); // a news entry: not "The Blog"
        page.recyclerView.getChildAt(1).performClick();
        Intent[] entry = new Intent[1];
        Looping.until(() -> (entry[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(EntryViewActivity.class.getName(), entry[0].getComponent().getClassName());
    }

    @Test
    public void aPullLoadsAgainAndAfterReadingAnEntryWithTheServerDownANewHomeShowsItUnderTheOfflineBar() throws Exception {
        // Clearing the log makes the next wait prove that the pull itself requested the section.
        ContentServer.clearRequests();
        pull();
        Looping.until(() -> ContentServer.requests().stream().anyMatch(r -> r.path.startsWith("/us/section/news")));
        Looping.until(() -> texts().contains("Coastal storm closes harbour towns"));
        // the user reads the first entry: its screen keeps the entry and its content for offline reading
        page.recyclerView.getChildAt(0).performClick();
        Intent[] entry = new Intent[1];
        Looping.until(() -> (entry[0] = shadowOf(home).getNextStartedActivity()) != null);
        // Building the entry screen from the captured intent runs its load, which stores the
        // content of entry 10101 for offline use.
        Robolectric.buildActivity(EntryViewActivity.class, entry[0]).setup();
        Looping.until(() -> SQLite.selectCountOf().from(EntryContentApiResponse.class).where(EntryContentApiResponse_Table.id.eq("10101")).count() == 1);

        ContentServer.stop();
        try {
            // openTheHome replaces controller, home and page with a new activity. With the server
            // down, the awaited headline must come from stored data.
            openTheHome();
            // Read after openTheHome so that it is the new activity's bar, not the old one's.
            View offlineBar = ((ActivitySectionHomeBinding) home.dataBinding).offlineModeBar;
            Looping.until(() -> offlineBar.getVisibility() == View.VISIBLE);
        } finally {
            ContentServer.start();
        }
    }

    @Test
    public void aRotationKeepsEachPageAndItsEntriesWithoutTheServer() throws Exception {
        ContentServer.stop();
        try {
            // Recreation destroys and rebuilds the activity, and with the server stopped the pages
            // can only be rebuilt from what the app already holds.
            controller.recreate();
            showsTheFirstPage();
            int sectionFragments = 0;
            // Counting SectionFragments among all the manager's fragments and comparing with the
            // adapter count checks that recreation leaves exactly one fragment per page, with no
            // extras.
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                sectionFragments += fragment instanceof SectionFragment ? 1 : 0;
            }
            assertEquals(((ActivitySectionHomeBinding) home.dataBinding).viewPager.getAdapter().getCount(), sectionFragments);
        } finally {
            ContentServer.start();
        }
    }

    @Test
    public void aRefreshWithAChangedHeadlineRedrawsItsRow() throws Exception {
        Looping.until(() -> texts().contains("City library opens its new reading room"));
        // the section's entries come again, as a pull brings them, with one headline changed
        SectionFragment section = (SectionFragment) home.getCurrentFragment();
        // The view model's current merged data is changed in place and set again, the way a
        // refresh delivers the same entries. Because it is the same object, the adapter must
        // notice the changed label rather than a new list.
        SectionMergedData refreshed = section.viewModel.sectionMergedData;
        for (Entry entry : refreshed.sectionsApiResponse.getResults()) {
            if (entry.getId().equals("10103")) {
                entry.setLabel("City library opens its new reading room at night");
            }
        }
        section.viewModel.setMergedData(refreshed);
        // Waits until the RecyclerView has no pending adapter updates and no layout request, so
        // the texts are read after the row has been rebound.
        Looping.until(() -> !page.recyclerView.hasPendingAdapterUpdates() && !page.recyclerView.isLayoutRequested());
        // The collected texts serve as the failure message, to show what the list actually held.
        assertTrue(texts().toString(), texts().contains("City library opens its new reading room at night"));
    }
}
