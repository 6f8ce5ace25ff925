/*
 * Robolectric tests of the bookmarks and recents list screen. An entry reaches the list when it is
 * bookmarked from the pager or read in the single-entry screen. Tapping a row opens the pager, a
 * right swipe removes a bookmark and offers undo, and the recents keep only the last fifty reads.
 * The rows helper polls the list's texts until a given title shows, so tests wait on what is on
 * screen rather than on controller state.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.Start;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.entry.EntryWrapperFragment;
import com.ralnedor.android.entry.EntryViewActivityTest;
import com.ralnedor.android.entry.SingleEntryActivity;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleEntryActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    /** The list's rows once it shows the entry with this title. */
    static RecyclerView rows(SimpleEntryActivity list, String title) throws Exception {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Looping.until(() -> {
            List<String> texts = new ArrayList<>();
            // The texts are collected afresh on each poll, so a title seen earlier cannot satisfy
            // a later wait.
            Start.texts(rows, texts);
            return texts.contains(title);
        });
        return rows;
    }

    @Test
    public void aBookmarkedEntryIsListedOpensOnTapSwipesAwayWithUndoAndStaysOffline() throws Exception {
        EntryViewActivity entry = EntryViewActivityTest.open("10102");
        // The bookmark menu item is clicked only once the current page has a view.
        Looping.until(() -> entry.getCurrentFragment() != null && entry.getCurrentFragment().getView() != null);
        shadowOf(entry).clickMenuItem(R.id.menu_add_bookmark);
        BookmarkDataController bookmarks = BookmarkDataController.getDataController(entry);
        // The controller is checked directly, so a failure here points at the add and not at the
        // list.
        assertNotNull(bookmarks.selectById("10102"));

        SimpleEntryActivity list = Robolectric.buildActivity(SimpleEntryActivity.class,
                SimpleEntryActivity.getBookmarkLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView rows = rows(list, "Storm: what to do when the power goes out");
        // The bookmarked entry is the list's only row, as the count checks below confirm, so child
        // 0 is that entry.
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The started intent is built into a real pager so the test can check that the pager shows
        // 10102.
        EntryViewActivity pager = Robolectric.buildActivity(EntryViewActivity.class, opened).setup().get();
        Looping.until(() -> pager.getCurrentFragment() instanceof EntryWrapperFragment
                && "10102".equals(((EntryWrapperFragment) pager.getCurrentFragment()).getEntry().getId()));
        // Up from a pager opened this way finishes it.
        shadowOf(pager).clickMenuItem(android.R.id.home);
        assertTrue(pager.isFinishing());

        // The swipe callback is a private fragment field reached by reflection, so the swipe can
        // be fired without a touch gesture; renaming the field breaks this line.
        Field swipe = SimpleEntryFragment.class.getDeclaredField("swipeToDeleteCallback");
        swipe.setAccessible(true);
        ((ItemTouchHelper.Callback) swipe.get(list.getFragment())).onSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        assertNull(bookmarks.selectById("10102"));
        assertEquals(0, rows.getAdapter().getItemCount());
        Looping.until(() -> list.findViewById(android.support.design.R.id.snackbar_action) != null);
        // The snackbar's action undoes the removal, bringing back both the bookmark and the row.
        list.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertNotNull(bookmarks.selectById("10102"));
        assertEquals(1, rows.getAdapter().getItemCount());

        ContentServer.stop(); // the list comes from the entries the section stored
        // The restart in finally keeps the server, which is shared by the whole class, running for
        // the other tests even if this check fails.
        try {
            rows(Robolectric.buildActivity(SimpleEntryActivity.class,
                    SimpleEntryActivity.getBookmarkLaunchIntent(RuntimeEnvironment.getApplication())).setup().get(),
                    "Storm: what to do when the power goes out");
        } finally {
            ContentServer.start();
        }
    }

    @Test
    public void aReadEntryIsListedInTheRecents() throws Exception {
        Robolectric.buildActivity(SingleEntryActivity.class,
                SingleEntryActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "10103", "us")).setup();
        // The read is stored after the single-entry screen loads, so the recents list is opened
        // only once the record exists.
        Looping.until(() -> RecentsDataController.getDataController(RuntimeEnvironment.getApplication()).selectById("10103") != null);
        rows(Robolectric.buildActivity(SimpleEntryActivity.class,
                SimpleEntryActivity.getRecentLaunchIntent(RuntimeEnvironment.getApplication())).setup().get(),
                "City library opens its new reading room");
    }

    @Test
    public void theRecentsKeepTheFiftyLastRead() throws Exception {
        RecentsDataController recents = RecentsDataController.getDataController(RuntimeEnvironment.getApplication());
        // Reads fifty-one ids, 20000 to 20050, one more than the cap.
        for (int i = 0; i <= 50; i++) {
            String id = String.valueOf(20000 + i);
            recents.readEntry(new Entry().setId(id).setEdition_id("us"));
            // Each read is awaited so the rows are written one after another.
            Looping.until(() -> recents.selectById(id) != null);
            // Spaces the reads apart so each has a later read time than the one before, leaving
            // 20000 as the single oldest.
            Thread.sleep(2);
        }
        assertEquals(50, SQLite.selectCountOf().from(RecentEntry.class).count());
        // The first id read, 20000, is the one removed.
        assertNull(recents.selectById("20000"));
    }
}
