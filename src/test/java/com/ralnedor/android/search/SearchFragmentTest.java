/*
 * Tests the search inside the navigation drawer of the section home screen against the local
 * ContentServer. Typing a query and pressing the keyboard's search key shows matches in a
 * SearchFragment. A tap on a row starts SingleEntryActivity, and a query with no match shows a
 * no-results line. The results also come back at the same scroll offset after the activity is
 * recreated. Helpers look the drawer and results fragments up by tag on every call and poll their
 * view trees with Looping.until, because results arrive asynchronously.
 */
package com.ralnedor.android.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.Start;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.databinding.FragmentSearchBinding;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.navigation.NavigationFragment;
import com.ralnedor.android.sections.home.SectionHomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's search in the U.S. edition. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * One server serves the whole class; it must be up before any activity asks for content.
     */
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * Looked up by tag on each call rather than kept, because recreating the activity replaces its
     * fragments.
     */
    private static NavigationFragment drawer(SectionHomeActivity home) {
        return (NavigationFragment) home.getSupportFragmentManager().findFragmentByTag("DrawerFragment");
    }

    private static SearchFragment results(NavigationFragment drawer) {
        return (SearchFragment) drawer.getChildFragmentManager().findFragmentByTag("SearchFragment");
    }

    private static RecyclerView list(SearchFragment results) {
        // Reaches the list through the fragment's view holder binding. The cast is unchecked and
        // takes the holder to be bound to FragmentSearchBinding.
        return ((BaseBindingFragmentViewHolder<FragmentSearchBinding>) results.viewHolder).binding.recyclerView;
    }

    /** Types the words in the drawer's search field, presses the keyboard's search key and waits for the text expected. */
    private static void search(NavigationFragment drawer, String words, String expected) throws Exception {
        EditText field = drawer.viewHolder.binding.search.searchEditText;
        field.setText(words);
        // Firing the search action is what starts the query; setting the text only fills the
        // field.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> texts = new ArrayList<>();
        Looping.until(() -> {
            SearchFragment results = results(drawer);
            // Cleared on every poll, so text from an earlier pass or an earlier search can't
            // satisfy the check.
            texts.clear();
            // Until the fragment is added and its view inflated there is nothing to read, so the
            // poll just answers false.
            if (results != null && results.getView() != null) {
                Start.texts(results.getView(), texts);
            }
            return texts.contains(expected);
        });
    }

    @Test
    public void listsTheMatchingEntriesATapOpensOneAndNoMatchShowsNoResults() throws Exception {
        // The edition is chosen before the activity is built, so the drawer searches the U.S.
        // content.
        TestRalneDorApplication.chooseEdition("us");
        SectionHomeActivity home = Robolectric.buildActivity(SectionHomeActivity.class).setup().get();
        NavigationFragment drawer = drawer(home);

        search(drawer, "storm", "Storm: what to do when the power goes out");
        // The first row is the first match. Its click must start SingleEntryActivity, read from
        // the shadow's queue of started activities.
        list(results(drawer)).getChildAt(0).performClick();
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleEntryActivity.class.getName(), entry.getComponent().getClassName());

        // A second search in the same drawer; the no-results line quotes the query.
        search(drawer, "volcano", "No results for \"volcano\"");
    }

    /** A short screen, where the six results of "e" scroll; rows are 42 px high, so 60 px down shows the second 18 px in. */
    @Test
    @Config(qualifiers = "w320dp-h160dp")
    public void theResultsComeBackWhereTheReaderLeftThemWhenTheScreenIsMadeAgain() throws Exception {
        TestRalneDorApplication.chooseEdition("us");
        // The controller is kept, not just the activity, so the screen can be recreated later.
        ActivityController<SectionHomeActivity> home = Robolectric.buildActivity(SectionHomeActivity.class).setup();
        search(drawer(home.get()), "e", "Coastal storm closes harbour towns");
        SearchFragment results = results(drawer(home.get()));
        // With rows 42 px high, scrolling 60 px leaves row 1 at the top, 18 px into it (60 - 42 =
        // 18). That is the position the final check expects to see restored.
        list(results).scrollBy(0, 60);
        // Waits until the fragment has recorded the scrolled-to entry, so the state saved on
        // recreation includes it.
        Looping.until(() -> results.entryScrolledTo.get() != null);

        // Recreation builds a new activity and new fragments, so every lookup below goes through
        // home.get() again.
        home.recreate();
        Looping.until(() -> results(drawer(home.get())) != null && results(drawer(home.get())).getView() != null);
        RecyclerView list = list(results(drawer(home.get())));
        // Restored means the first visible child is adapter position 1 with its top at -18 px,
        // matching the 60 px scrolled before.
        Looping.until(() -> list.getChildCount() > 0 && list.getChildAdapterPosition(list.getChildAt(0)) == 1 && list.getChildAt(0).getTop() == -18);
    }
}
