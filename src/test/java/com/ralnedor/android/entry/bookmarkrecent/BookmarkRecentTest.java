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

@RunWith(RobolectricTestRunner.class)
public class BookmarkRecentTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    private static List<String> ids(IdBasedDataController<?> controller) throws Exception {
        Looping.until(() -> controller.getCurrentState() == DataController.State.SUCCESS);
        List<String> ids = new ArrayList<>();
        controller.getStoredData().getResults().forEach(e -> ids.add(e.getId()));
        return ids;
    }

    @Test
    public void aReadEntryIsRecentAndBookmarksLoadByTheirIds() throws Exception {
        RecentsDataController recents = RecentsDataController.getDataController(RuntimeEnvironment.getApplication());
        recents.readEntry(new Entry().setId("10111").setEdition_id("us"));
        Looping.until(() -> SQLite.selectCountOf().from(RecentEntry.class).count() == 1);
        recents.requestData();
        assertEquals(Arrays.asList("10111"), ids(recents));

        BookmarkDataController bookmarks = BookmarkDataController.getDataController(RuntimeEnvironment.getApplication());
        ContentServer.clearRequests();
        bookmarks.loadFromIds(Arrays.asList("10201", "10102"));
        assertEquals(Arrays.asList("10201", "10102"), ids(bookmarks));
        assertEquals("10201,10102", ContentServer.requests().get(0).param("entry_ids"));
    }
}
