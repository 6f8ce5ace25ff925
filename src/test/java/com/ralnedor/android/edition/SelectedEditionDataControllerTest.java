/*
 * Checks the order in which the selected edition is resolved: an override id wins, then a choice
 * stored in the database, then "us" as the default. The steps share state and must run in this
 * order. First come the lookups with nothing stored, then a choice stored from the edition list
 * fetched from the local server. A fresh controller then reads that choice back, and finally the
 * override is set and cleared.
 */
package com.ralnedor.android.edition;

import com.ralnedor.android.Looping;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.list.EditionListDataController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectedEditionDataControllerTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @Test
    public void theSelectedEditionIsTheOverrideElseTheStoredOneElseUs() throws Exception {
        SelectedEditionDataController selected = DataControllerManager.getDataController(SelectedEditionDataController.class);
        // With nothing stored, both the instance check and the static lookups fall back to "us".
        assertFalse(selected.isAnEditionSelected());
        assertEquals("us", SelectedEditionDataController.getEdition());
        assertTrue(EditionInfo.isUS());

        EditionListDataController editions = DataControllerManager.getDataController(EditionListDataController.class);
        editions.requestData();
        Looping.until(() -> editions.getCurrentState() == DataController.State.SUCCESS);
        // Item 1 of the server's edition list is the U.K. edition; the emptiness check confirms a
        // filled record is what gets stored.
        EditionInfo uk = editions.getStoredData().getResults().get(1);
        assertFalse(EditionInfo.isEmpty(uk));
        selected.storeEditionFromSelectAnEditionFragment(uk);
        assertTrue(EditionInfo.isUK());

        // the next start reads the choice from the database; results merge into it
        selected = new SelectedEditionDataController(RuntimeEnvironment.getApplication());
        assertEquals("U.K.", selected.getSelectedEdition().getLabel());
        // The incoming edition carries only an id, so the label and group seen afterwards must
        // come from the stored record.
        selected.storeResultsEdition(new EditionInfo().setId("uk"));
        assertEquals("Europe", selected.getSelectedEdition().edition_group);
        // After the merge, EditionInfo.isEmpty reports true even though edition_group is still
        // set, unlike the list entry checked before storing.
        assertTrue(EditionInfo.isEmpty(selected.getSelectedEdition()));

        SelectedEditionDataController.setEditionIdOverride("de");
        assertTrue(EditionInfo.isGerman());
        // Clearing the override falls back to the stored "uk" choice, not to the "us" default.
        SelectedEditionDataController.clearEditionIdOverride();
        assertEquals("uk", SelectedEditionDataController.getEdition());
    }
}
