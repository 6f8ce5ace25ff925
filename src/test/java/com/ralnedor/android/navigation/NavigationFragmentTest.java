/*
 * Builds the section home under Robolectric, waits for the drawer's list to load, expands its
 * group of further sections and checks the row order. It then taps rows: tapping a favourite moves
 * the home's pager, and tapping any other section starts another activity. The texts of each row
 * are gathered with Start.texts, and the content server runs for the whole class.
 */
package com.ralnedor.android.navigation;

import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.Start;
import com.ralnedor.android.databinding.ActivitySectionHomeBinding;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.sections.home.UnfavoriteSectionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's drawer, in the U.S. edition: News and Politics are its favourites, Entertainment is not. */
@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * Collects every text under the view, in the order Start.texts walks it, into a new list.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        Start.texts(view, texts);
        return texts;
    }

    /** Taps a section's row in the open drawer; the drawer closes (frame by frame), then the tap takes effect. */
    private static void tap(SectionHomeActivity home, RecyclerView list, String section) throws Exception {
        // Opened without animation so the rows are there at once. Every row whose texts contain
        // the name is clicked, not only the first one.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(section)) {
                list.getChildAt(i).performClick();
            }
        }
        Looping.until(() -> {
            // computeScroll advances the drawer's closing animation one step, since nothing draws
            // frames in the test. The loop ends once the drawer no longer counts as open.
            home.drawerLayout.computeScroll();
            return !home.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void listsTheFavouritesThenTheOtherSectionsAndATapSelectsOneOrOpensItAsNotFavourite() throws Exception {
        TestRalneDorApplication.chooseEdition("us");
        SectionHomeActivity home = Robolectric.buildActivity(SectionHomeActivity.class).setup().get();
        NavigationFragment drawer = (NavigationFragment) home.getSupportFragmentManager().findFragmentByTag("DrawerFragment");
        RecyclerView list = drawer.viewHolder.binding.recyclerView;
        // Three rows: the two favourites, then the group of more sections at position 2.
        Looping.until(() -> drawer.navigationViewModel.moreSectionsPosition == 2 && list.getChildCount() == 3);
        // Expanding the group at position 2 adds rows beneath it; the test waits until there are
        // four.
        drawer.expandableItemManager.expandGroup(2);
        Looping.until(() -> list.getChildCount() == 4);
        List<String> rows = texts(list);
        // The texts are flattened across all rows, so only the first two and the last are
        // compared.
        assertEquals(Arrays.asList("News", "Politics", "Entertainment"), Arrays.asList(rows.get(0), rows.get(1), rows.get(rows.size() - 1)));

        ActivitySectionHomeBinding binding = (ActivitySectionHomeBinding) home.dataBinding;
        tap(home, list, "Politics");
        // Politics is the second favourite, so it is page 1 of the pager.
        Looping.until(() -> binding.viewPager.getCurrentItem() == 1);

        tap(home, list, "Entertainment");
        // A section that is not a favourite opens in its own activity, which is started
        // asynchronously.
        Looping.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(UnfavoriteSectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
