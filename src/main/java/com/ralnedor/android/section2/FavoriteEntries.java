/*
 * Keeps the ids of favorite entries as a JSON document through DocumentStore and is injected as a
 * singleton. If the file does not exist, the ids are moved over from a settings key, which is then
 * deleted. Every add, remove or clear saves the list and rebuilds the URL that fetches those
 * entries by id, so toUrl always matches the list.
 */
package com.ralnedor.android.section2;

import com.google.inject.Singleton;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.utils.DocumentStore;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.inject.Inject;

@Singleton
public class FavoriteEntries {

    private static final String FILENAME = "favoriteEntries.v1.json";
    private final Settings     settings;
    private String                  url;
     private final DocumentStore     store;
    private final URLs              urls;
    private Ids                     list;

    @Inject
    public FavoriteEntries(DocumentStore store, URLs urls, Settings settings) {
        this.store = store;
        this.urls = urls;
        this.settings = settings;
        try {
            // A missing file triggers migration from settings. Any other load error starts an
            // empty list without writing a file.
            list = store.load(FILENAME, Ids.class);
        } catch(FileNotFoundException e) {
            loadFromSettings();
        }catch(Exception e) {
            list = new Ids();
            e.printStackTrace();
        }
        generateUrl();
    }

    private void loadFromSettings() {
        String ids = settings.getString(Settings.SettingKey.FAVORITE_ENTRIES);
        // The settings key is removed right after it is read. From then on the ids are kept in the
        // document file.
        settings.removeKey(Settings.SettingKey.FAVORITE_ENTRIES);
        list = new Ids(ids);
        store();
    }

    private void store() {
        try {
            // Write failures are only printed. The in-memory list keeps the change.
            store.store(FILENAME, list);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void add(Entry entry) {
        list.add(entry.getId());
        store();
        generateUrl();
    }

    public void remove(Entry entry) {
        list.remove(entry.getId());
        store();
        generateUrl();
    }

    public boolean contains(Entry entry) {
        return list.contains(entry.getId());
    }

    private void generateUrl() {
        // The URL is built from the id list's string form and is rebuilt after every change.
        url = urls.getEntryByIdsUrl(list.toString());
    }

    public String toUrl() {
        return url;
    }

    public void clear() {
        list.clear();
        store();
        generateUrl();
    }
}
