/*
 * Exercises the entry pager screen opened from the section home screen, all against the local
 * content server. tapEntryOnHome sets the U.S. edition in the injected settings and waits for the
 * home screen's current section to load. It then clicks the row holding the given entry id and
 * returns the intent the home screen started for a result; most tests build the pager from that
 * intent. page waits until a web view is given HTML and returns that HTML, and
 * HttpEntryActivityTest reuses it. The tests cover paging with an ad page and banner, the options
 * menu, marking an entry read, pausing and resuming pages, the tablet sidebar, link-out entries
 * and video entries.
 */
package com.ralnedor.android.entries;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.garvevo.mobilesdk.publisher.view.GarvevoInterstitialView;
import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.banner.GarveVoAdFragment;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.section2.EntryViewHolder;
import com.ralnedor.android.section2.FavoriteEntries;
import com.ralnedor.android.section2.RecentEntries;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.video.VideoActivity;
import com.ralnedor.android.section2.SectionActivity;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class EntriesActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    /** The home screen of the U.S. edition, and what a tap on its current section's row asks to start. */
    static ShadowActivity.IntentForResult tapEntryOnHome(String id) throws Exception {
        // The edition is set before the home screen is built so that it is already in place when
        // the screen starts loading.
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(Settings.class)
                .setEditionKey(Edition.createFake("U.S.", "us"));
        final SectionActivity home = Robolectric.buildActivity(SectionActivity.class).setup().get();
        // Entries arrive asynchronously; both the view holder and its entries must be non-null
        // before the list can be read.
        Looping.until(() -> home.getCurrentViewHolder() != null && home.getCurrentViewHolder().getEntries() != null);
        ListView list = home.getCurrentViewHolder().getList();
        // Each row is bound fresh through the adapter with no recycled view, and every matching
        // row is clicked. If no row matches, nothing is started and the result below is null.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            View entry = find(list.getAdapter().getView(row, null, list), id);
            if (entry != null) {
                entry.performClick();
            }
        }
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /**
     * Depth-first search for the view tagged with the EntryViewHolder of the given id. A tagged
     * view ends the search on its branch whether or not it matches, so views nested under another
     * holder's view are never reached. A plain view with no matching tag yields null.
     */
    private static View find(View view, String id) {
        if (view.getTag() instanceof EntryViewHolder) {
            return ((EntryViewHolder) view.getTag()).getEntry().getId().equals(id) ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits until the web view has received HTML through loadDataWithBaseURL and returns that
     * HTML; a page loaded only by address never satisfies this wait.
     */
    static String page(View page) throws Exception {
        final WebView webView = page.findViewById(R.id.webview);
        Looping.until(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pagesThroughTheSectionFromTheTappedEntryWithAdPagesAndBannerAndReturnsTheEntryRead() throws Exception {
        ShadowActivity.IntentForResult tap = tapEntryOnHome("10102");
        assertEquals(1400, tap.requestCode);
        final EntriesActivity activity = Robolectric.buildActivity(EntriesActivity.class, tap.intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        EntriesPagerAdapter pages = (EntriesPagerAdapter) pager.getAdapter();

        // news has 3 entries and the Mapi's interstitial frequency is 2, counted from the tapped one
        assertEquals(4, activity.getEntries().size());
        // With one ad page, the four pages are 10101 at 0, the ad at 1, 10102 at 2 and 10103 at 3.
        // The tapped 10102 is therefore shown at index 2, not 1.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(page(pages.getView(2)).contains("Storm: what to do when the power goes out"));
        // The expected title keeps a leading space exactly as the screen sets it.
        assertEquals(" NEWS", activity.getActionBar().getTitle().toString());

        final View banner = activity.findViewById(R.id.ad_container);
        // The banner loads asynchronously; the wait needs both the fragment tagged "ad" and at
        // least one child inside the banner view in the container.
        Looping.until(() -> activity.getFragmentManager().findFragmentByTag("ad") instanceof GarveVoAdFragment
                && ((GarvevoBannerView) ((ViewGroup) banner).getChildAt(0)).getChildCount() > 0);

        pager.setCurrentItem(1);
        assertTrue(pages.getEntries().isAd(1));
        assertTrue(pages.getView(1).findViewById(R.id.interstitial_ad) instanceof GarvevoInterstitialView);
        // The last page, 10103, is made current before finishing, so it is the entry reported back
        // in the result intent.
        pager.setCurrentItem(3);
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("10103", shadowOf(activity).getResultIntent().getStringExtra(EntriesActivity.EXTRA_RESULT_ENTRY_ID));
    }

    @Test
    public void itsMenuBookmarksOpensCommentsAndSharesTheEntryShown() throws Exception {
        EntriesActivity activity = Robolectric.buildActivity(EntriesActivity.class, tapEntryOnHome("10101").intent).setup().get();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        FavoriteEntries bookmarks = RoboGuice.getInjector(activity).getInstance(FavoriteEntries.class);

        // Adding and then removing checks both menu actions and that the visible item follows the
        // bookmark state.
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_add_bookmark));
        assertTrue(bookmarks.contains(activity.getEntry()));
        assertTrue(menu.findItem(R.id.menu_remove_bookmark).isVisible());
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_remove_bookmark));
        assertFalse(bookmarks.contains(activity.getEntry()));

        activity.onOptionsItemSelected(menu.findItem(R.id.menu_comments));
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(ContentServer.url() + "comments/10101", comments.getDataString());

        // Running the share provider's default action starts an intent that wraps the share intent
        // in EXTRA_INTENT, so the text is read from the inner intent.
        menu.findItem(R.id.menu_share).getActionProvider().onPerformDefaultAction();
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the entry title, a dash and the entry's web address on the server.
        assertEquals("Coastal storm closes harbour towns - " + ContentServer.url() + "us/entry/10101",
                text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theFirstScrollOfAPageMarksItsEntryRead() throws Exception {
        EntriesActivity activity = Robolectric.buildActivity(EntriesActivity.class, tapEntryOnHome("10103").intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        RecentEntries recent = RoboGuice.getInjector(activity).getInstance(RecentEntries.class);
        // Opening the pager alone does not mark the entry read; a scroll of its web view to y 200
        // is what does.
        assertFalse(recent.contains(activity.getEntry()));
        ((EntriesPagerAdapter) pager.getAdapter()).getView(pager.getCurrentItem()).findViewById(R.id.webview).scrollTo(0, 200);
        assertTrue(recent.contains(activity.getEntry()));
    }

    @Test
    public void aPageShownAgainIsResumedAfterItWasPaused() throws Exception {
        EntriesActivity activity = Robolectric.buildActivity(EntriesActivity.class, tapEntryOnHome("10101").intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        WebView first = ((EntriesPagerAdapter) pager.getAdapter()).getView(0).findViewById(R.id.webview);
        pager.setCurrentItem(1);
        // Moving away pauses the web view of the page left behind, and returning to it resumes
        // that same view.
        assertTrue(shadowOf(first).wasOnPauseCalled());
        pager.setCurrentItem(0);
        assertTrue(shadowOf(first).wasOnResumeCalled());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheSidebarListsTheSectionAndOpensTheEntryTapped() throws Exception {
        EntriesActivity activity = Robolectric.buildActivity(EntriesActivity.class, tapEntryOnHome("10101").intent).setup().get();
        ListView sidebar = activity.findViewById(R.id.sidebar);
        assertEquals(View.VISIBLE, sidebar.getVisibility());
        // Sidebar row 3 moves the pager to index 3, entry 10103, so here row and pager positions
        // line up, including the ad slot.
        sidebar.getAdapter().getView(3, null, sidebar).performClick();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("10103", activity.getEntry().getId());
    }

    @Test
    public void aLinkOutEntryShowsItsWebPageWithoutComments() throws Exception {
        // The home screen is bypassed here. Sections and entries come straight from the injected
        // API client, and the helper opens the second politics entry. The home activity is only
        // built, not set up, because it serves just as the starter of the next activity.
        Mapi mapi = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(Mapi.class);
        Section politics = mapi.getSections(ContentServer.url() + "mapi/v1.1/us/sections").get(1);
        Entries entries = mapi.getEntries(politics);
        SectionActivity home = Robolectric.buildActivity(SectionActivity.class).get();
        OpenEntryHelper.openEntry(home, null, politics, entries, entries.get(1));
        EntriesActivity activity = Robolectric.buildActivity(EntriesActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        WebView page = ((EntriesPagerAdapter) pager.getAdapter()).getView(pager.getCurrentItem()).findViewById(R.id.webview);
        // A link-out entry loads its web address directly instead of being given HTML.
        assertEquals(ContentServer.url() + "us/entry/10112", shadowOf(page).getLastLoadedUrl());
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_comments).isVisible());
    }

    @Test
    public void aVideoEntryPlaysFullScreen() throws Exception {
        Mapi mapi = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(Mapi.class);
        Section section = mapi.getSections(ContentServer.url() + "mapi/v1.1/us/sections").get(2);
        Entries entries = mapi.getEntries(section);
        SectionActivity home = Robolectric.buildActivity(SectionActivity.class).get();
        // A video entry never reaches the pager: the helper starts the video screen with the clip
        // address in the "VIDEO_URL" extra.
        OpenEntryHelper.openEntry(home, null, section, entries, entries.get(0));
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(ContentServer.url() + "video/festival.mp4", video.getStringExtra("VIDEO_URL"));
    }
}
