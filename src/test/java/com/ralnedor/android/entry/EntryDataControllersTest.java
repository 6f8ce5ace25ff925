/*
 * Loads an entry, its web page HTML and its native content through their data controllers from a
 * local content server under Robolectric. Each load is then repeated with the server stopped, so
 * the stored copies must serve the same label. The load helper clears stored data, requests it and
 * polls until SUCCESS with data stored, and database queries in between wait for each write. The
 * server is restarted in finally blocks so later tests still find it running. A last test checks
 * that entries match by id in a HashSet.
 */
package com.ralnedor.android.entry;

import android.support.v4.app.FragmentActivity;

import com.ralnedor.android.Looping;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.EntryContentDataController;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The entry, its web page and its native content, as the entry screens load them: the server first, the database as backup. */
@RunWith(RobolectricTestRunner.class)
public class EntryDataControllersTest {
    /**
     * The one title that the entry record, its HTML and its native content are each expected to
     * carry for entry 10102.
     */
    private static final String LABEL = "Storm: what to do when the power goes out";

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /**
     * Clearing first means the wait below can only pass on data stored by this request, not by an
     * earlier one.
     */
    private static void load(DataController<?> controller) throws Exception {
        controller.clearStoredData();
        controller.requestData();
        Looping.until(() -> controller.getCurrentState() == DataController.State.SUCCESS && controller.hasStoredData());
    }

    @Test
    public void anEntryItsPageAndItsContentLoadAndWithTheServerDownComeFromTheDatabase() throws Exception {
        Entry entry = new Entry().setId("10102").setEdition_id("us");
        EntryDataController data = EntryDataController.getInstance(RuntimeEnvironment.getApplication(), DataControllerManager.getBaseUrl(), entry);
        EntryHTMLDataController html = EntryHTMLDataController.getInstance(RuntimeEnvironment.getApplication(), DataControllerManager.getBaseUrl(), entry);
        EntryContentDataController content = EntryContentDataController.getInstance(Robolectric.buildActivity(FragmentActivity.class).get(), entry);
        load(data);
        Looping.until(() -> SQLite.selectCountOf().from(Entry.class).where(Entry_Table.id.eq("10102")).count() == 1);
        load(html);
        // The HTML load writes into the same Entry row, which then reports offline data.
        Looping.until(() -> SQLite.select().from(Entry.class).where(Entry_Table.id.eq("10102")).querySingle().hasOfflineData());
        load(content);
        Looping.until(() -> SQLite.selectCountOf().from(EntryContentApiResponse.class).count() == 1);

        // With the server down, every reload below can only succeed from the database copy.
        ContentServer.stop();
        try {
            for (DataController<?> controller : new DataController<?>[]{data, html, content}) {
                load(controller);
            }
        } finally {
            // Restarted even if a load fails, because the server is static and the following tests
            // need it.
            ContentServer.start();
        }
        // The same label is checked in three forms: the entry's label, text within the HTML, and
        // the content's full title.
        assertEquals(LABEL, data.getStoredData().getSingleResult().getLabel());
        assertTrue(html.getStoredData().contains(LABEL));
        assertEquals(LABEL, content.getStoredData().results.entry.full_title);
    }

    /** The server's failure and the database's miss make one EMPTY, which the entry screens show as their failure. */
    @Test
    public void withTheServerDownAnEntryNeverStoredIsEmpty() throws Exception {
        // 10111 is an id that the other tests here never load, so nothing for it is stored
        // beforehand.
        EntryDataController data = EntryDataController.getInstance(RuntimeEnvironment.getApplication(),
                DataControllerManager.getBaseUrl(), new Entry().setId("10111").setEdition_id("us"));
        ContentServer.stop();
        try {
            data.requestData();
            Looping.until(() -> data.getCurrentState() == DataController.State.EMPTY);
        } finally {
            ContentServer.start();
        }
    }

    /** Entries are equal by id, so a hash set finds one by its id whatever its label, and after its image is read. */
    @Test
    public void aHashSetFindsAnEntryByItsIdWhateverItsLabelOrLaterImage() {
        Entry stored = new Entry().setId("10102");
        stored.entry_image_string = "{\"thumb\":\"storm.jpg\"}";
        Entry fresh = new Entry().setId("10102");
        fresh.setLabel(LABEL);
        Set<Entry> entries = new HashSet<Entry>();
        entries.add(stored);
        assertTrue(entries.contains(fresh));
        // If reading the image changed what hashCode uses, the set would search the wrong bucket
        // and the second contains would fail.
        stored.getImage();
        assertTrue(entries.contains(stored));
    }
}
