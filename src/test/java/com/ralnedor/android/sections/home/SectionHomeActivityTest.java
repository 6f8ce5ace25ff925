/*
 * Checks the home activity against the local server. For the U.S. edition the pager holds the
 * favourite sections news and politics, in that order, with the offline bar hidden. For the "de"
 * edition the second page reaches the EMPTY state. The settings menu item starts SettingsActivity.
 * The edition is reset to U.S. before each test, and the server runs for the whole class.
 */
package com.ralnedor.android.sections.home;

import android.view.View;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.widget.StateFrameLayout;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.databinding.ActivitySectionHomeBinding;
import com.ralnedor.android.databinding.FragmentSectionHomeBinding;
import com.ralnedor.android.settings.SettingsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionHomeActivityTest {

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

    @Test
    public void pagesTheEditionsFavouriteSectionsWithTheOfflineBarHidden() throws Exception {
        SectionHomeActivity home = Robolectric.buildActivity(SectionHomeActivity.class).setup().get();
        ActivitySectionHomeBinding binding = (ActivitySectionHomeBinding) home.dataBinding;
        // The favourites load after setup, so the test polls until the pager has both pages before
        // reading the adapter.
        Looping.until(() -> binding.viewPager.getAdapter().getCount() == 2);
        SectionHomePagerAdapter pages = (SectionHomePagerAdapter) binding.viewPager.getAdapter();
        // favoritedSections holds the sections in page order: position 0 is news and position 1 is
        // politics.
        assertEquals("news", pages.favoritedSections.get(0).id);
        assertEquals("politics", pages.favoritedSections.get(1).id);
        assertEquals(View.GONE, binding.offlineModeBar.getVisibility());
    }

    @Test
    public void anEmptyFavouriteSectionShowsItsEmptyState() throws Exception {
        // Overrides the U.S. edition chosen before the test; the expected EMPTY state shows that
        // this edition's second favourite has no entries.
        TestRalneDorApplication.chooseEdition("de");
        SectionHomeActivity home = Robolectric.buildActivity(SectionHomeActivity.class).setup().get();
        ActivitySectionHomeBinding binding = (ActivitySectionHomeBinding) home.dataBinding;
        Looping.until(() -> binding.viewPager.getAdapter().getCount() == 2);
        binding.viewPager.setCurrentItem(1);
        // After the page change, the current fragment and its view are awaited before the binding
        // is read.
        Looping.until(() -> home.getCurrentFragment() instanceof SectionFragment && home.getCurrentFragment().getView() != null);
        StateFrameLayout page = ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) ((SectionFragment) home.getCurrentFragment()).viewHolder).binding).stateFrameLayout;
        // The page's StateFrameLayout must settle on EMPTY once the section has loaded with
        // nothing to show.
        Looping.until(() -> page.getState() == DataController.State.EMPTY);
    }

    @Test
    public void theOverflowMenuOpensTheSettings() {
        SectionHomeActivity home = Robolectric.buildActivity(SectionHomeActivity.class).setup().get();
        // clickMenuItem runs the activity's menu handling for this id without opening the overflow
        // menu.
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        // The result is read without polling, so the settings screen must be started synchronously
        // by the menu click.
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
