/*
 * Robolectric tests of the recents and bookmarks data controllers, against the local content
 * server and the app's database. A read entry is stored as a recent row, and the rows are capped
 * at fifty, with the earliest time removed first. Bookmarks are fetched in one request with their
 * ids joined by commas, and no request is made when there are none. The ids helper waits for a
 * controller to reach SUCCESS and returns its results' ids in order.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import com.ralnedor.android.Looping;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.entry.Entry;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookmarkRecentTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    private static List<String> ids(IdBasedDataController<?> controller) throws Exception {
        Looping.until(() -> controller.getCurrentState() == DataController.State.SUCCESS);
        List<String> ids = new ArrayList<>();
        // Order is kept, so comparing lists also checks the order of the controllers' results.
        controller.getStoredData().getResults().forEach(e -> ids.add(e.getId()));
        return ids;
    }

    @Test
    public void aReadEntryIsRecentAndBookmarksLoadByTheirIds() throws Exception {
        RecentsDataController recents = RecentsDataController.getDataController(RuntimeEnvironment.getApplication());
        recents.readEntry(new Entry().setId("10111").setEdition_id("us"));
        // readEntry saves asynchronously, so the row count is polled before the request; otherwise
        // the request could miss the new row.
        Looping.until(() -> SQLite.selectCountOf().from(RecentEntry.class).count() == 1);
        recents.requestData();
        assertEquals(Arrays.asList("10111"), ids(recents));

        BookmarkDataController bookmarks = BookmarkDataController.getDataController(RuntimeEnvironment.getApplication());
        ContentServer.clearRequests();
        // Both ids go in one request, and the results are expected in the order asked, 10201
        // before 10102.
        bookmarks.loadFromIds(Arrays.asList("10201", "10102"));
        assertEquals(Arrays.asList("10201", "10102"), ids(bookmarks));
        // The first request recorded after the clear carries the ids joined by a comma.
        assertEquals("10201,10102", ContentServer.requests().get(0).param("entry_ids"));
    }

    @Test
    public void theFiftyOneEntryReadPushesOutTheOldest() throws Exception {
        // Fifty rows are saved directly with times 1 to 50, filling the cap; old1 has the lowest
        // time.
        for (int i = 1; i <= 50; i++) {
            RecentEntry read = new RecentEntry(new Entry().setId("old" + i));
            read.setTime(i);
            read.save();
        }
        RecentsDataController.getDataController(RuntimeEnvironment.getApplication()).readEntry(new Entry().setId("10111"));
        // The test waits for the new id rather than the total count, because the total is 50 both
        // before and after the read.
        Looping.until(() -> SQLite.selectCountOf().from(RecentEntry.class).where(RecentEntry_Table.entry_id.eq("10111")).count() == 1);
        assertEquals(50, SQLite.selectCountOf().from(RecentEntry.class).count());
        // The fifty-first read removes the row with the lowest time, old1.
        assertEquals(0, SQLite.selectCountOf().from(RecentEntry.class).where(RecentEntry_Table.entry_id.eq("old1")).count());
    }

    @Test
    public void withNoBookmarksNothingIsAskedAndTheListIsEmpty() throws Exception {
        BookmarkDataController bookmarks = BookmarkDataController.getDataController(RuntimeEnvironment.getApplication());
        ContentServer.clearRequests();
        bookmarks.requestData();
        // Even after EMPTY is reached, no request to any /bookmarks path may have been made.
        Looping.until(() -> bookmarks.getCurrentState() == DataController.State.EMPTY);
        assertTrue(ContentServer.requests().stream().noneMatch(r -> r.path.startsWith("/bookmarks")));
    }
}
