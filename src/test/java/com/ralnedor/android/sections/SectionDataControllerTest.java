/*
 * Robolectric tests of a section's data controller against the local content server. loadNews
 * picks the U.S. edition, loads the section list until it reaches SUCCESS, then loads the first
 * listed section's controller the same way. The tests check that fetched entries land in the Entry
 * table and what a request yields once the server is stopped, or when a forced reload runs over
 * stale and bookmarked rows. The server starts once per class, and a test that stops it restarts
 * it in a finally block so that later tests still reach it.
 */
package com.ralnedor.android.sections;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.EntryHTMLDataController;
import com.ralnedor.android.entry.Entry_Table;
import com.ralnedor.android.entry.bookmarkrecent.BookmarkedEntry;
import com.ralnedor.android.sections.list.SectionListDataController;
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
public class SectionDataControllerTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /**
     * Collects the result ids in response order, so the equality assertions check order as well as
     * membership.
     */
    private static List<String> ids(SectionApiResponse response) {
        List<String> ids = new ArrayList<>();
        response.getResults().forEach(e -> ids.add(e.getId()));
        return ids;
    }

    /** The News section of the U.S. edition, loaded as its page does. */
    private static SectionDataController loadNews() throws Exception {
        TestRalneDorApplication.chooseEdition("us");
        SectionListDataController list = DataControllerManager.getDataController(SectionListDataController.class);
        list.requestData();
        Looping.until(() -> list.getCurrentState() == DataController.State.SUCCESS);
        // Index 0 is the News section, because the U.S. section list loads as News, Politics,
        // Entertainment, as the list controller test asserts.
        SectionDataController news = list.getDataControllerForSection(list.getStoredData().getResults().get(0));
        news.requestData();
        Looping.until(() -> news.getCurrentState() == DataController.State.SUCCESS);
        return news;
    }

    @Test
    public void aSectionLoadsIntoTheEntryTableAndWithTheServerDownItsReadEntriesComeBackFromIt() throws Exception {
        SectionDataController news = loadNews();
        assertEquals(Arrays.asList("10101", "10102", "10103"), ids(news.getStoredData()));
        // SUCCESS comes before the rows are written, so the test polls until all three rows
        // carrying this section's link are stored.
        Looping.until(() -> SQLite.selectCountOf().from(Entry.class).where(Entry_Table.section_link.eq(news.getSectionLink())).count() == 3);

        // the user reads the web entry: its page is kept
        Entry web = news.getStoredData().getResults().get(2);
        // Loading the HTML of entry 10103 is what gives its stored row offline data; the next line
        // waits until the row reports it.
        EntryHTMLDataController.getInstance(RuntimeEnvironment.getApplication(), DataControllerManager.getBaseUrl(), web).requestData();
        Looping.until(() -> SQLite.select().from(Entry.class).where(Entry_Table.id.eq("10103")).querySingle().hasOfflineData());

        ContentServer.stop();
        try {
            // Clearing the in-memory result makes requestData go to the stopped server, so the
            // result must come from the table. Only 10103 has offline data, so it is the only id
            // expected, and the response is flagged isOffline.
            news.clearStoredData();
            news.requestData();
            Looping.until(() -> news.getCurrentState() == DataController.State.SUCCESS && news.hasStoredData());
            assertTrue(news.getStoredData().isOffline);
            assertEquals(Arrays.asList("10103"), ids(news.getStoredData()));
        } finally {
            ContentServer.start();
        }
    }

    @Test
    public void aReloadDropsTheSectionsOldEntriesButKeepsTheBookmarkedOnes() throws Exception {
        SectionDataController news = loadNews();
        // Counts every entry, not only this section's: the three rows from loadNews must be stored
        // before the extra rows are added.
        Looping.until(() -> SQLite.selectCountOf().from(Entry.class).count() == 3);
        // Both rows carry the News section link but are absent from the server's response.
        for (String id : new String[]{"gone", "kept"}) {
            Entry old = new Entry().setId(id).setEdition_id("us");
            old.setSection_link(news.getSectionLink());
            old.save();
        }
        // Only "kept" is bookmarked, which is what must save it from the reload.
        new BookmarkedEntry(new Entry().setId("kept")).save();
        news.forceRequestData();
        // Expects 3 refetched entries plus "kept" to make 4, with "gone" deleted. The next line
        // checks that "kept" survives as a single row.
        Looping.until(() -> SQLite.selectCountOf().from(Entry.class).count() == 4);
        assertEquals(1, SQLite.selectCountOf().from(Entry.class).where(Entry_Table.id.eq("kept")).count());
    }
}
