/*
 * Tests the injected Settings: favourites saved as JSON per edition, the import of an exported
 * settings file, and the reset when that file is broken. The export on external storage is Base64
 * of a JSON object whose keys are setting names; writeExport writes it before loadFromFile reads
 * it.
 */
package com.ralnedor.android.api.settings;

import android.os.Environment;
import android.util.Base64;

import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.SectionType;
import com.ralnedor.android.api.v1_1.models.Sections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class SettingsTest {

    private Settings settings;
    private File export;

    @Before
    public void setUp() {
        settings = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(Settings.class);
        export = new File(Environment.getExternalStorageDirectory(), "huffpost_settings");
    }

    private static Sections sections(Section... list) {
        Sections sections = new Sections();
        for (Section s : list) {
            sections.add(s);
        }
        return sections;
    }

    private void writeExport(String text) throws Exception {
        // mkdirs makes sure the storage directory exists, so the stream can create the file.
        export.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(export)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void keepsTheFavouritesOfEachEditionAsJson() {
        settings.setEditionKey(Edition.createFake("U.S.", "us"));
        Section news = new Section("us", "topclick/us/news", "News", "entries", SectionType.SECTION, 101, "vertical");
        Section storm = new Section("us", "storm", "Coastal Storm", "bignews", SectionType.BNP, -1, null);

        // Saving a new list reports true; saving the same two sections in the other order reports
        // false, yet getFavorites afterwards lists storm first.
        assertTrue(settings.saveFavoriteSections(sections(news, storm)));
        assertFalse(settings.saveFavoriteSections(sections(storm, news)));
        List<SettingsFavorite> favorites = settings.getFavorites();
        assertEquals("storm", favorites.get(0).key);
        assertEquals(SectionType.BNP, favorites.get(0).sectionType);
        // The BNP type and the entity id 101 both survive the JSON round trip.
        assertEquals(101, favorites.get(1).entityId);

        settings.setEditionKey(Edition.createFake("U.K.", "uk"));
        // Favourites are kept per edition key, so after the switch to uk, none are found and the
        // result is null, not an empty list.
        assertNull(settings.getFavorites());
    }

    @Test
    public void importsTheExportedKeysOfASettingsExport() throws Exception {
        // The favourites value is itself a JSON string nested in the export, under
        // FAVORITE_SECTION_V3 followed by the edition id.
        String json = "{\"EDITION_KEY\":\"uk\",\"FAVORITE_SECTION_V3uk\":\"[{\\\"edition\\\":\\\"uk\\\",\\\"key\\\":\\\"topclick/uk/sport\\\"}]\","
                + "\"IS_AUTO_OFFLINE\":true,\"IS_DEV\":true}";
        writeExport(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));

        settings.loadFromFile();
        assertEquals("uk", settings.getEditionKey());
        assertTrue(settings.getIsAutoOffline());
        // IS_DEV is in the export but stays false, so not every key present is imported.
        assertFalse(settings.getIsDev());
        // Called with no argument before the favourites are read, which are then found under uk.
        settings.setEditionKey();
        assertEquals("topclick/uk/sport", settings.getFavorites().get(0).key);
    }

    @Test
    public void aBrokenExportIsDeletedWithAllSettings() throws Exception {
        settings.setIsDev(true);
        // An export holding only IS_AUTO_OFFLINE counts as broken: the file is deleted and every
        // setting goes back to false, IS_DEV too, although it was set just above.
        writeExport(Base64.encodeToString("{\"IS_AUTO_OFFLINE\":true}".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));

        settings.loadFromFile();
        assertFalse(export.exists());
        assertFalse(settings.getIsAutoOffline());
        assertFalse(settings.getIsDev());
    }
}
