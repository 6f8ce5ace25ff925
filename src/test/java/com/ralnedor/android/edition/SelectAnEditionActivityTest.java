/*
 * Drives the edition picker screen against a local content server that is started once for the
 * class and stopped afterwards. The single test first stores one entry and waits for the picker's
 * list to fill from the server. It then checks the four edition labels in order and taps the
 * second row. The tap must start the home screen with the task cleared, persist the chosen edition
 * through its data controller and leave the entries table empty.
 */
package com.ralnedor.android.edition;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.Start;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectAnEditionActivityTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void listsTheServersEditionsAndATapStoresOneDropsTheOldEntriesAndRestartsTheHome() throws Exception {
        // Seeding an entry under the old edition gives the final count assertion something to
        // prove was deleted; without it a zero count would pass on its own.
        new Entry().setId("10001").setEdition_id("uk").save();
        SelectAnEditionActivity picker = Robolectric.buildActivity(SelectAnEditionActivity.class,
                SelectAnEditionActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously from the server, so the test polls until all four are bound
        // before reading their texts.
        Looping.until(() -> list.getChildCount() == 4);
        List<String> texts = new ArrayList<>();
        Start.texts(list, texts);
        assertEquals(Arrays.asList("U.S.", "U.K.", "Deutschland", "France"), texts);

        // Child 1 is the second row, "U.K.", which matches the "uk" id asserted below.
        list.getChildAt(1).performClick();
        Intent home = shadowOf(picker).getNextStartedActivity();
        assertEquals(SectionHomeActivity.class.getName(), home.getComponent().getClassName());
        // Tested as a bitmask because the intent may carry other flags alongside the clear-task
        // one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("uk", DataControllerManager.getDataController(SelectedEditionDataController.class).getSelectedEdition().getId());
        assertEquals(0, SQLite.selectCountOf().from(Entry.class).count());
    }
}
