/*
 * Shared base for the Robolectric ad tests. It starts the local content server, opens one screen
 * at a time through show(), and offers helpers that build sections, launch the unfavorited-section
 * screen or the entry pager for an edition, and reach a screen's feed, its banner fragment and the
 * texts it shows. Every launch goes through show(), which tears down the previous screen and
 * closes the cached SectionDataController instances, so each test loads its section afresh. The
 * selected edition is overridden before each launch, and closeScreen tears down the last screen
 * after every test.
 */
package com.ralnedor.android.ads;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnedor.android.Start;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.databinding.FragmentSectionHomeBinding;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.sections.BaseSectionDisplayFragment;
import com.ralnedor.android.sections.home.UnfavoriteSectionActivity;
import com.ralnedor.android.sections.list.Section;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

/**
 * Test base: the ad hosts on the content server's sections, whose flights (data/modulous.json) name their providers:
 * us/news GarveVo, us/politics AdMarvel banners, GarveVo pages and Inneractive videos, us/entertainment SmartAdServer,
 * uk/news DFP, uk/sport Millennial Media with a promo card, Facebook native ads and AdMarvel pages.
 */
public abstract class AdHosts {

    @BeforeClass
    public static void startServer() {
        // Runs before the first test of each subclass; section() builds its links from
        // ContentServer.url(), so the server must be up before any screen launches.
        ContentServer.start();
    }

    /** The screen shown: the next one takes its place, as on a device. */
    private static ActivityController<?> shown;

    @After
    public void closeScreen() {
        // Passing null destroys the last screen and leaves nothing shown, so a screen never
        // outlives its test.
        show(null);
    }

    /**
     * The previous screen is paused, stopped and destroyed in lifecycle order before the new one
     * is set up and returned; with null it only tears down and returns null.
     */
    private static <T extends Activity> T show(ActivityController<T> screen) {
        if (shown != null) {
            shown.pause().stop().destroy();
        }
        shown = screen;
        // the section is loaded afresh: the controllers live on from test to test
        DataControllerManager.closeAllDataControllersOfType("SectionDataController");
        return screen == null ? null : screen.setup().get();
    }

    /** A section as the content server's section list gives it. */
    public static Section section(String edition, String id) {
        Section s = new Section();
        // The link is url + edition + "/section/" + id, e.g. "us" and "politics" give
        // <url>us/section/politics; the id doubles as the label.
        s.link = ContentServer.url() + edition + "/section/" + id;
        s.id = id;
        s.label = id;
        s.type = "section";
        s.edition_id = edition;
        return s;
    }

    /** The unfavorited-section screen of a section of an edition, the edition being the one chosen. */
    public static UnfavoriteSectionActivity unfavorited(String edition, String id) {
        // The override is set before the activity is built, so the screen's data controllers read
        // this edition and not the default one.
        SelectedEditionDataController.setEditionIdOverride(edition);
        return show(Robolectric.buildActivity(UnfavoriteSectionActivity.class,
                UnfavoriteSectionActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), section(edition, id))));
    }

    /** The pager of a section's entries, opened at one of them. */
    public static EntryViewActivity entries(String edition, String id, String entryId) {
        SelectedEditionDataController.setEditionIdOverride(edition);
        // The entry carries only its id and edition, and the pager is opened as the pager of an
        // UNFAVORITED section.
        return show(Robolectric.buildActivity(EntryViewActivity.class, EntryViewActivity.getSectionLaunchIntent(RuntimeEnvironment.getApplication(),
                new Entry().setId(entryId).setEdition_id(edition), "", section(edition, id), EntryViewActivity.SectionType.UNFAVORITED)));
    }

    /** The feed of that screen. */
    public static RecyclerView feed(UnfavoriteSectionActivity activity) {
        BaseSectionDisplayFragment fragment = (BaseSectionDisplayFragment) activity.getFragment();
        // Reaches the RecyclerView through the fragment's view holder binding; the casts hold only
        // while the fragment uses the home-section binding, and otherwise throw
        // ClassCastException.
        return ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) fragment.viewHolder).binding).recyclerView;
    }

    public static Fragment banner(FragmentActivity activity) {
        // Gives null when no fragment tagged BannerAdFragment is attached, as after a failed
        // banner has gone.
        return activity.getSupportFragmentManager().findFragmentByTag("BannerAdFragment");
    }

    /** The texts a view shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Start.texts fills the list it is given, so a fresh list is made on each call.
        Start.texts(view, texts);
        return texts;
    }
}
