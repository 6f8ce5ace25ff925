/*
 * Keeps favorite sections grouped by edition key in a map that is saved as JSON through
 * DocumentStore and shared as a singleton. On first run it migrates favorites from settings,
 * skipping author sections. It can also add the sections an edition marks as default favorites.
 * Changes set an updateView flag that the view reads with shouldUpdateView and clears with
 * viewUpdated. Public changes save the map right away.
 */
package com.ralnedor.android.section2;

import com.google.gson.reflect.TypeToken;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.settings.SettingsFavorite;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.SectionType;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.utils.DocumentStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FavoriteSections {
    /**
     * A Gson type token lets loadMap rebuild the generic map with Section lists as values.
     */
    private static final Type                      MAP_TYPE = new TypeToken<HashMap<String, ArrayList<Section>>>(){}.getType();
    private static final String                     FILENAME = "favoriteSections.v1.json";
    private final DocumentStore               store;
    private final URLs                              urls;
    private final Settings                          settings;
    private Map<String, ArrayList<Section>>         lists;
    /**
     * Dirty flag for the favorites view. It starts true so the first view always shows the current
     * favorites.
     */
    private boolean                                 updateView;

    @Inject
    public FavoriteSections(DocumentStore store, URLs urls, Settings settings) {
        this.store = store;
        this.urls = urls;
        this.settings = settings;
        updateView = true;

        try {
            // A missing file means a first run: migrate from settings and write the file. Any
            // other load error gives an empty map and writes nothing.
            lists = store.loadMap(FILENAME, MAP_TYPE);
        } catch(FileNotFoundException e) {
            lists = new HashMap<String, ArrayList<Section>>();
            loadFromSettings();
            store();
        } catch(Exception e) {
            lists = new HashMap<String, ArrayList<Section>>();
            e.printStackTrace();
        }
    }

    private void store() {
        try {
            store.store(FILENAME, lists);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadFromSettings() {
        List<SettingsFavorite> favorites = settings.getFavorites();
        if (favorites != null) {
            for (SettingsFavorite sf : favorites) {
                // Author sections are not migrated
                if (sf.sectionType != SectionType.AUTHOR) {
                    Section s = new Section(urls, sf);
                    // Uses the private add, so nothing is written per item. The constructor saves
                    // once after migration.
                    add(s.getEditionKey(), s);
                }
            }
            // Settings favorites are cleared only when a list was returned.
            settings.clearFavorites();
        }
    }

    private void add(String key, Section section) {
        // Creates the edition's list on first use. A section already in the list, as judged by
        // Section.equals, is skipped and leaves updateView unchanged.
        ArrayList<Section> list = lists.get(key);
        if (list == null) {
            list = new ArrayList<Section>();
            lists.put(key, list);
        }
        if( !list.contains(section) ) {
            list.add(section);
            updateView = true;
        }
    }

    /**
     * The favorite section for each edition will be determined from the
     * the attribute "isDefaultFavorite".   It is possible for multiple sections
     * to be marked as default favorites for any given edition
     */
    public void loadFromSections(Edition edition, Sections sections) {
        String key = edition.getKey();
        // Every flagged section is added, so two defaults for one edition both become favorites.
        // Sections already present are skipped.
        for (Section section : sections) {
            if( section.isDefaultFavorite() ) {
                add(key, section);
            }
        }
        updateView = true;
        store();
    }

    public void add(Section section) {
        // The flag and the save run even if the add throws.
        try {
            add(section.getEditionKey(), section);
        }finally {
            updateView = true;
            store();
        }
    }

    public void clear() {
        try {
            lists.clear();
        }finally {
            updateView = true;
            store();
        }
    }

    public ArrayList<Section> getFavoritesForEdition(Edition edition) {
        return getFavoritesForEdition(edition.getKey());
    }

    public ArrayList<Section> getFavoritesForEdition(String key) {
        // An unknown key gets a new empty list put into the map. The returned list is the live
        // one, so changes made to it change the stored favorites.
        ArrayList<Section> list = lists.get(key);
        if( list == null ) {
            list = new ArrayList<Section>();
            lists.put(key, list);
        }
        return list;
    }

    public boolean shouldUpdateView() {
        return updateView;
    }

    public void viewUpdated() {
        updateView = false;
    }

    public void remove(Section section) {
        // Removes the section from its edition's list, marks the view dirty and saves.
        lists.get(section.getEditionKey()).remove(section);
        updateView = true;
        store();
    }

    public boolean contains(Section section) {
        String key = section.getEditionKey();
        boolean contains = false;
        // A blank edition key returns false without creating a list. Any other key may add an
        // empty list through getFavoritesForEdition.
        if( !StringUtils.isBlank(key) ) {
            List<Section> sections = getFavoritesForEdition(key);
            contains = sections.contains(section);
        }
        return contains;
    }

    public List<Section> asList() {
        return null;
    }
}
