/*
 * Checks that FavoriteSections takes over the favourite sections that Settings kept for an
 * edition. The kept section and big-news section gain entries URLs built by URLs according to
 * their type, and the author section is not carried over. Settings no longer reports favourites
 * afterward.
 */
package com.ralnedor.android.section2;

import com.google.inject.Injector;
import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.SectionType;
import com.ralnedor.android.api.v1_1.models.Sections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class FavoriteSectionsTest {

    @Test
    public void takesOverTheFavouritesThatSettingsKeptWithTheirEntriesUrls() {
        Injector injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
        Settings settings = injector.getInstance(Settings.class);
        URLs urls = injector.getInstance(URLs.class);
        // The favourites are read per edition key, so the edition is set before they are saved.
        settings.setEditionKey(Edition.createFake("U.S.", "us"));
        Sections kept = new Sections();
        // Saved with a null entries URL; the takeover is expected to derive one.
        kept.add(new Section("us", "topclick/us/news", "News", null, SectionType.SECTION, 101, "vertical"));
        kept.add(new Section("us", "storm", "Coastal Storm", null, SectionType.BNP, -1, null));
        kept.add(new Section("us", "ada-north", "Ada North", null, SectionType.AUTHOR, -1, null));
        settings.saveFavoriteSections(kept);

        // Reading the favourites is what moves them over: afterward Settings reports none.
        List<Section> favorites = injector.getInstance(FavoriteSections.class).getFavoritesForEdition("us");
        assertEquals(2, favorites.size());
        // The ordinary section gets the entries-URL form and the big-news section the big-news
        // form, so each URL is chosen by section type.
        assertEquals(urls.getEntriesUrl("topclick/us/news"), favorites.get(0).getEntriesUrl());
        assertEquals(urls.getBigNewsUrl("storm"), favorites.get(1).getEntriesUrl());
        assertFalse(settings.hasFavorites());
    }
}
