/*
 * Drives the offline download service against the local content server. One test checks that a
 * full run stores every entry it should, and the other that a stop intent sent mid-run empties the
 * queue and ends the run. Both first load the edition's section list through
 * SettingsActivityTest.selectEdition, because the run works from the sections that list yields.
 * The service is created and started by hand through Robolectric's service controller. Results are
 * polled with Looping.until, because the work completes on other threads.
 */
package com.ralnedor.android.settings;

import android.app.Application;

import com.ralnedor.android.Looping;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.Entry_Table;
import com.ralnedor.android.entry.bookmarkrecent.BookmarkedEntry;
import com.ralnedor.android.entry.bookmarkrecent.RecentEntry;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadIntentServiceTest {

    /**
     * Started once for the class, and both tests read from the same server.
     */
    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Test
    public void cachesFavouritesBookmarksAndRecents() throws Exception {
        SettingsActivityTest.selectEdition();
        // Ids 10101 to 10103 come from the server's section. 10111 and 10121 exist only as this
        // bookmark and this recent entry, so the run must cache those too.
        new BookmarkedEntry(new Entry().setId("10111")).save();
        new RecentEntry(new Entry().setId("10121")).save();

        ServiceController<OfflineDownloadIntentService> controller = Robolectric.buildService(OfflineDownloadIntentService.class,
                OfflineDownloadIntentService.getStartIntent(RuntimeEnvironment.getApplication())).create().startCommand(0, 1);
        OfflineDownloadIntentService service = controller.get();
        // The flag is already set when startCommand returns, before any reply has come.
        assertTrue(service.isDownloading);
        // the download reports on the HTTP client's threads, and DBFlow saves on its own
        Looping.until(() -> shadowOf(service).isStoppedBySelf()
                && Stream.of("10101", "10102", "10103", "10111", "10121").allMatch(OfflineDownloadIntentServiceTest::cached));
    }

    /** The entry's page or its native content is stored. */
    static boolean cached(String id) {
        // An entry counts as cached when its Entry row reports offline data, or when exactly one
        // native-content response row has that id. Because && binds tighter than ||, the null
        // check guards only hasOfflineData, and a missing Entry row falls through to the count
        // query.
        Entry entry = SQLite.select().from(Entry.class).where(Entry_Table.id.eq(id)).querySingle();
        return entry != null && entry.hasOfflineData() || SQLite.selectCountOf().from(EntryContentApiResponse.class)
                .where(EntryContentApiResponse_Table.id.eq(id)).count() == 1;
    }

    @Test
    public void theStopExtraEndsTheRun() throws Exception {
        SettingsActivityTest.selectEdition(); // News and Politics
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so the request checks below see only this run's traffic.
        ContentServer.clearRequests();
        ServiceController<OfflineDownloadIntentService> controller = Robolectric.buildService(OfflineDownloadIntentService.class,
                OfflineDownloadIntentService.getStartIntent(app)).create().startCommand(0, 1);
        OfflineDownloadIntentService service = controller.get();
        assertEquals(1, service.dataControllersToLoad.size()); // Politics waits while News loads

        // The stop intent arrives as a second start command on the same service instance, with
        // start id 2.
        controller.withIntent(OfflineDownloadIntentService.getStopIntent(app)).startCommand(0, 2);
        assertFalse(service.isDownloading);
        assertTrue(service.dataControllersToLoad.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // the section asked for before the stop answers, and none of its entries is fetched
        Looping.until(() -> ContentServer.requests().stream().anyMatch(r -> r.path.startsWith("/us/section/news")));
        // The fixed wait gives any entry fetch that would follow the section's answer time to
        // reach the server before checking that none did.
        Thread.sleep(1000);
        assertTrue(ContentServer.requests().stream().noneMatch(r -> r.path.contains("/entry/")));
    }
}
