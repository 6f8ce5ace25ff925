/*
 * Opens the individual section screens against ContentServer, with the server's U.S. edition saved
 * in settings before each test. A big-news section and an author section list their entries, and
 * deep links open the screen for the section they name. Search finds entries by word or id and
 * keeps the query as a suggestion. All Sections toggles favourites. Entries are read by walking
 * each list row's view tree for EntryViewHolder tags and collecting entry ids.
 */
package com.ralnedor.android.section2;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Injector;
import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.SectionType;
import com.ralnedor.android.search.SearchSuggestionProvider;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class SectionScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private Injector injector;
    private Edition us;

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Fetched for every test; the edition comes from the server's own editions list, so its
        // URLs point at ContentServer.
        injector = RoboGuice.getInjector(app);
        Mapi mapi = injector.getInstance(Mapi.class);
        us = mapi.getEditions(mapi.getEntrance().getEditionsUrl()).getStrict("us");
        injector.getInstance(Settings.class).setEditionKey(us);
    }

    /** The labels of the entries the screen's list shows, once loaded. */
    private static List<String> entries(final android.app.Activity activity) throws Exception {
        final ListView list = activity.findViewById(R.id.list);
        // The wait only ends once at least one row exists, so a screen with no entries never gets
        // past here.
        Looping.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> labels = new ArrayList<>();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // Rows are built fresh from the adapter with no view to reuse, so rows off screen
            // count too.
            collect(list.getAdapter().getView(row, null, list), labels);
        }
        return labels;
    }

    private static void collect(View view, List<String> labels) {
        // A row can hold several entries, so every view tagged with a holder adds its entry's id,
        // in depth-first order.
        if (view.getTag() instanceof EntryViewHolder) {
            labels.add(((EntryViewHolder) view.getTag()).getEntry().getId());
        }
        // ViewGroup is checked before the cast, so a leaf view ends the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), labels);
        }
    }

    @Test
    public void aBigNewsSectionListsItsEntriesAndItsMenuBookmarksIt() throws Exception {
        // The big-news URL comes from URLs, so the screen fetches from the test server.
        Section storm = new Section("us", "storm", "Coastal Storm", injector.getInstance(URLs.class).getBigNewsUrl("storm"),
                SectionType.BNP, -1, null);
        SingleSectionActivity activity = Robolectric.buildActivity(SingleSectionActivity.class,
                SingleSectionActivity.getLaunchIntent(app, us, storm)).setup().get();
        assertEquals(List.of("10101", "10102"), entries(activity));

        // A RoboMenu stands in for the action bar menu, so items can be found and selected
        // directly.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_add_bookmark));
        assertTrue(injector.getInstance(FavoriteSections.class).contains(storm));
        // The remove item must be visible on the same menu object after bookmarking.
        assertTrue(menu.findItem(R.id.menu_remove_bookmark).isVisible());
    }

    @Test
    public void anAuthorSectionShowsTheBioHeadshotAndEntries() throws Exception {
        // Built through the section type, with the author URL from URLs.
        Section author = SectionType.AUTHOR.createSection("Ada North", "ada-north",
                injector.getInstance(URLs.class).getAuthorUrl("ada-north"));
        AuthorSectionActivity activity = Robolectric.buildActivity(AuthorSectionActivity.class,
                AuthorSectionActivity.getLaunchIntent(app, us, author)).setup().get();
        assertEquals(List.of("10101", "10102", "10212"), entries(activity));
        assertEquals("Reports on weather and the coast.", ((TextView) activity.findViewById(R.id.txtAuthorBio)).getText().toString().trim());
        // The headshot is fetched from the server as an asset named after the author's key.
        Looping.until(() -> ContentServer.requests().stream().anyMatch(r -> r.path.equals("/asset/ada-north.png")));
    }

    @Test
    public void deepLinksOpenTheSectionTheyNameOrItsBigNews() throws Exception {
        // Each pair is a path on the server and the first entry id expected: one section path, one
        // big-news path.
        for (String[] link : new String[][]{{"us/section/politics", "10111"}, {"us/news/storm", "10101"}}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ContentServer.url() + link[0]));
            // The target activity is resolved through the package manager from the manifest's
            // intent filters, so a link whose URL no filter matches fails here.
            view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            HttpSectionActivity activity = Robolectric.buildActivity(HttpSectionActivity.class, view).setup().get();
            assertEquals(link[1], entries(activity).get(0));
        }
    }

    @Test
    public void searchFindsEntriesByTermOrIdAndKeepsTheQuery() throws Exception {
        // One search by a word and one by an entry id; each pair is the query and the first id
        // expected.
        for (String[] search : new String[][]{{"harbour", "10101"}, {"10111", "10111"}}) {
            // APP_DATA carries the edition bundle that SearchEntriesActivity reads for its search.
            Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, search[0])
                    .putExtra(SearchManager.APP_DATA, SearchEntriesActivity.getSearchBundle(us));
            SearchEntriesActivity activity = Robolectric.buildActivity(SearchEntriesActivity.class, intent).setup().get();
            assertEquals(search[1], entries(activity).get(0));
        }
        // Queries the suggestion provider with the prefix "harb"; the earlier "harbour" search
        // must come back as a recent query.
        Cursor recent = app.getContentResolver().query(Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY
                + "/search_suggest_query"), null, null, new String[]{"harb"}, null);
        assertTrue(recent.moveToFirst());
        assertEquals("harbour", recent.getString(recent.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
    }

    @Test
    public void allSectionsAddsAndRemovesFavourites() throws Exception {
        final SectionActivity home = Robolectric.buildActivity(SectionActivity.class).setup().get();
        // Row 5 of the drawer is All Sections, which starts MoreSectionsActivity.
        Looping.until(() -> home.getPagerCount() > 0);
        ((ListView) home.findViewById(R.id.drawerList)).performItemClick(null, 5, 5);
        MoreSectionsActivity more = Robolectric.buildActivity(MoreSectionsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = more.findViewById(android.R.id.list);
        // Three sections are offered; row 0 is already a favourite and row 2 is not.
        assertEquals(3, list.getCount());
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(2));

        FavoriteSections favorites = injector.getInstance(FavoriteSections.class);
        Section entertainment = (Section) list.getItemAtPosition(2);
        // Clicks toggle: the first adds the section to the favourites, the second removes it
        // again.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(favorites.contains(entertainment));
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertFalse(favorites.contains(entertainment));
    }
}
