/*
 * Opens the U.S. Entertainment section, which is not a favourite, on its own screen and waits for
 * one of its headlines. It then adds the section to the favourites from the menu, undoes the add
 * through the snackbar action, and checks that Up starts the home screen. favourites() counts
 * FavoriteSection rows, which is how the test measures the add and the undo.
 */
package com.ralnedor.android.sections.home;

import android.support.design.widget.Snackbar;
import android.widget.TextView;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.Start;
import com.ralnedor.android.sections.list.FavoriteSection;
import com.ralnedor.android.sections.list.Section;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The U.S. edition's Entertainment section, not among the favourites, on a screen of its own. */
@RunWith(RobolectricTestRunner.class)
public class UnfavoriteSectionActivityTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    private static long favourites() {
        return SQLite.selectCountOf().from(FavoriteSection.class).count();
    }

    @Test
    public void showsTheSectionAddsItToMySectionsWithUndoAndUpGoesHome() throws Exception {
        TestRalneDorApplication.chooseEdition("us");
        // The section is built by hand with the fields the screen needs, and its link points at
        // the local server, so its entries come from there.
        Section section = new Section();
        section.id = "entertainment";
        section.label = "Entertainment";
        section.type = "section";
        section.edition_id = "us";
        section.link = ContentServer.url() + "us/section/entertainment";
        UnfavoriteSectionActivity screen = Robolectric.buildActivity(UnfavoriteSectionActivity.class,
                UnfavoriteSectionActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), section)).setup().get();
        List<String> texts = new ArrayList<>();
        Looping.until(() -> {
            texts.clear();
            Start.texts(screen.getWindow().getDecorView(), texts);
            return texts.stream().anyMatch(t -> t.contains("Summer festival announces its line-up"));
        });
        // Counts are compared with this baseline rather than fixed numbers, so the test does not
        // depend on how many default favourites exist.
        long before = favourites();
        shadowOf(screen).clickMenuItem(R.id.addSection);
        Looping.until(() -> favourites() == before + 1);
        // The snackbar's action button is looked up by the support design library's id; clicking
        // it is the undo.
        TextView undo = screen.findViewById(android.support.design.R.id.snackbar_action);
        undo.performClick();
        // The undo must remove the row that was added, bringing the count back to the baseline.
        Looping.until(() -> favourites() == before);

        // android.R.id.home is the id the Up button sends to the menu handler.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(SectionHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
