/*
 * Singleton list of recently opened entry ids, capped at CAPACITY and saved as JSON through
 * DocumentStore. The constructor reads the stored file, moves the list over from Settings when no
 * file exists yet, or starts empty on any other error. Every change (add, remove, clear) saves the
 * list and then rebuilds the cached URL that toUrl returns, so that URL always matches the list.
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
public class RecentEntries {
  public static final int CAPACITY = 20;
  private static final String FILENAME = "recentEntries.v1.json";

  private final DocumentStore store;
  private final URLs urls;
  private Ids list;
  private String url;
  private final Settings settings;

  @Inject public RecentEntries(final DocumentStore store, final URLs urls, Settings settings) {
    this.store = store;
    this.urls = urls;
    this.settings = settings;

    try {
      list = store.load(FILENAME, Ids.class);
    } catch (FileNotFoundException fnfe) {
      // no stored file yet, load old setting.
      loadFromSettings();
    } catch (Exception e) {
      // start with an empty list
      list = new Ids();
      // Reached for any load failure other than a missing file, such as an unreadable document.
      e.printStackTrace();
    }
    // Runs after each of the three branches has set list, so url is never left null.
    generateUrl();
  }

  private void generateUrl() {
    url = urls.getEntryByIdsUrl(list.toReverseString());
  }

  /**
   * Runs only when no stored file exists. It removes the Settings key and saves to the file, so
   * the next start takes the file path and the migration does not repeat.
   */
  private void loadFromSettings() {
    String recentEntries = settings.getString(Settings.SettingKey.RECENT_ENTRIES);

    // no need to keep this around.
    settings.removeKey(Settings.SettingKey.RECENT_ENTRIES);

    // cap the migrated list to CAPACITY
    list = new Ids(recentEntries);
    list.trimFromBeginning(CAPACITY);

    // we now have our own store, don't go back
    store();
  }

  private void store() {
    try {
      store.store(FILENAME, list);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void add(final Entry entry) {
    final String id = entry.getId();
    // make sure duplicates go to the end of the list
    list.remove(id);

    list.add(id);
    list.trimFromBeginning(CAPACITY);
    // The list is saved before the URL is rebuilt; a failed save is only printed, so the in-memory
    // list and URL still change.
    store();
    generateUrl();
  }

  public void remove(final Entry entry) {
    list.remove(entry.getId());
    store();
    generateUrl();
  }

  public boolean contains(final Entry entry) {
    return list.contains(entry.getId());
  }

  public String toUrl() {
    return url;
  }

  public int size() {
    return list.size();
  }

  public void clear() {
    list.clear();
    store();
    generateUrl();
  }
}
