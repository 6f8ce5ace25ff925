/*
 * Tests the section list controller for the U.S. edition. Before each test, loadTheSections picks
 * the edition, gets the controller from DataControllerManager, and waits for SUCCESS. The tests
 * cover the loaded sections, the edition's label, the default favourites, selection broadcasts,
 * and attaching a favourite to a section's page controller. They also cover the fallback to stored
 * favourites when the server is down, and a reload that keeps the user's removals and drops
 * favourites the edition no longer lists.
 */
package com.ralnedor.android.sections.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.sections.SectionDataController;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SectionListDataControllerTest {
    private SectionListDataController list;

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** The user picked the U.S. edition, whose sections then load. */
    @Before
    public void loadTheSections() throws Exception {
        TestRalneDorApplication.chooseEdition("us");
        list = DataControllerManager.getDataController(SectionListDataController.class);
        list.requestData();
        Looping.until(() -> list.getCurrentState() == DataController.State.SUCCESS);
    }

    private static List<String> labels(List<Section> sections) {
        List<String> labels = new ArrayList<>();
        sections.forEach(s -> labels.add(s.label));
        return labels;
    }

    private List<String> favourites() throws Exception {
        // getFavoritedSections answers through a callback. Each delivery is collected, the test
        // waits until at least one arrives, and it returns the labels of the first.
        List<List<Section>> favourites = new ArrayList<>();
        list.getFavoritedSections(favourites::add);
        Looping.until(() -> !favourites.isEmpty());
        return labels(favourites.get(0));
    }

    @Test
    public void theEditionsSectionsLoadWithItsInfoAndTheDefaultFavouritesAndOneIsSelected() throws Exception {
        assertEquals(Arrays.asList("News", "Politics", "Entertainment"), labels(list.getStoredData().getResults()));
        assertEquals("U.S.", DataControllerManager.getDataController(SelectedEditionDataController.class)
                .getSelectedEdition().getLabel());
        assertEquals(Arrays.asList("News", "Politics"), favourites());
        Section politics = list.getStoredData().getResults().get(1);
        // Before any selection, the selected section link is the first section's link.
        assertEquals(list.getStoredData().getResults().get(0).link, list.getSelectedSectionLink());

        String[] selected = new String[1];
        // The receiver ignores broadcasts that isSelectedSection rejects and records the link
        // carried by the ones it accepts.
        list.registerForBroadcasts(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (list.isSelectedSection(intent)) {
                    selected[0] = list.getSelectedSection(intent);
                }
            }
        });
        list.setSelectedSection(politics.link);
        // The broadcast arrives after setSelectedSection returns, so the test polls for it; the
        // stored selection is then checked as well.
        Looping.until(() -> politics.link.equals(selected[0]));
        assertEquals(politics.link, list.getSelectedSectionLink());

        SectionDataController page = list.getDataControllerForSection(politics);
        FavoriteSection favourite = SQLite.select().from(FavoriteSection.class)
                .where(FavoriteSection_Table.section_link.eq(politics.link)).querySingle();
        // assertSame requires the page controller's section to hold this very FavoriteSection
        // instance, not an equal copy.
        list.updateSectionForFavorite(politics.link, favourite);
        assertSame(favourite, page.getSection().favoriteSection);
    }

    @Test
    public void withTheServerDownTheStoredFavouritesStandIn() throws Exception {
        ContentServer.stop();
        try {
            // Clearing the stored data forces a request to the stopped server. The result then
            // comes from the stored favourites, which is why only News and Politics appear and not
            // Entertainment.
            list.clearStoredData();
            list.requestData();
            Looping.until(() -> list.getCurrentState() == DataController.State.SUCCESS && list.hasStoredData());
            assertEquals(Arrays.asList("News", "Politics"), labels(list.getStoredData().getResults()));
        } finally {
            ContentServer.start();
        }
    }

    @Test
    public void theUsersFavouritesStayWhenTheSectionsLoadAgainAndOnesTheEditionDroppedGo() throws Exception {
        // Removes the Politics favourite and adds one for a Weather section, with favourite order
        // 3, that the edition's list does not contain.
        SQLite.select().from(FavoriteSection.class).where(FavoriteSection_Table.label.eq("Politics")).querySingle().delete();
        Section dropped = new Section();
        dropped.link = ContentServer.url() + "us/section/weather";
        dropped.label = "Weather";
        FavoriteSection.fromSection(dropped, new EditionInfo().setId("us"), 3).save();
        // A forced reload refetches even though data is already stored.
        list.forceRequestData();
        Looping.until(() -> list.getCurrentState() == DataController.State.SUCCESS);
        // Politics is not re-added as a default favourite and Weather is dropped, so only News
        // remains.
        assertEquals(Arrays.asList("News"), favourites());
        // The row count confirms that Weather was deleted from the table, not only left out of the
        // callback.
        Looping.until(() -> SQLite.selectCountOf().from(FavoriteSection.class).count() == 1);
    }
}
