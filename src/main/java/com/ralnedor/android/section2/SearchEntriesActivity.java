/*
 * Runs searches typed by the user through the Android search framework and shows the results as
 * one synthetic section through SingleSectionActivityController. A search intent can arrive when
 * the activity is created or later through onNewIntent, and both paths go through handleIntent.
 * Each search intent must carry the APP_DATA bundle built by getSearchBundle, which supplies the
 * edition. Each query is saved to the recent-suggestions provider, then turned into a BNP section
 * whose id is the query and whose URL is chosen in doMySearch.
 */
package com.ralnedor.android.section2;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.SectionType;
import com.ralnedor.android.entries.EntryID;
import com.ralnedor.android.search.SearchSuggestionProvider;

import javax.inject.Inject;

import org.apache.commons.lang3.text.WordUtils;

public class SearchEntriesActivity extends BaseActivity3 implements SwipeRefreshLayout.OnRefreshListener {
  private static final String EXTRA_EDITION = "EXTRA_EDITION";
  private SearchRecentSuggestions suggestions;

  public static Bundle getSearchBundle(Edition edition) {
    Bundle b = new Bundle();
    b.putParcelable(EXTRA_EDITION, edition);
    return b;
  }

  @Inject private URLs urls;

  @Inject private SingleSectionActivityController controller;

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    controller.onCreate(this, savedInstanceState, this, R.layout.activity_single_section);

    handleIntent(getIntent());
  }

  @Override protected void onNewIntent(final Intent intent) {
    // setIntent must come first because handleIntent reads APP_DATA from getIntent(), not from its
    // parameter.
    setIntent(intent);
    handleIntent(intent);
  }

  private void handleIntent(final Intent intent) {
    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      final String query = intent.getStringExtra(SearchManager.QUERY);

      // now, let's store the recent things searched.
      getSuggestions().saveRecentQuery(query, null);
      // A search started without getSearchBundle has no APP_DATA, and appData.getParcelable would
      // then fail on null.
      final Bundle appData = getIntent().getBundleExtra(SearchManager.APP_DATA);

      final Edition edition1 = (Edition) appData.getParcelable(EXTRA_EDITION);
      controller.setEdition(edition1);

      doMySearch(query);
    }
  }

  public SearchRecentSuggestions getSuggestions() {
    if (suggestions == null) {
      // Created on first use and then reused for every later query.
      suggestions = new SearchRecentSuggestions(this, SearchSuggestionProvider.AUTHORITY, 1);
    }
    return suggestions;
  }

  private void doMySearch(final String query) {
    String url;
    final Edition edition = controller.getEdition();

    // A query that passes EntryID.isEntryId is fetched directly as entry ids; any other text goes
    // to the edition's search URL.
    if (EntryID.isEntryId(query)) {
      url = urls.getEntryByIdsUrl(query);
    } else {
      url = edition.getSearchUrl(query);
    }

    // The title is the query with each word capitalised, e.g. climate change becomes Climate
    // Change.
    Section section = new Section(edition.getId(), query,
        WordUtils.capitalize(query),
        url,
        SectionType.BNP, -1, null);

    controller.setSection(section);

    controller.loadEntries();
    pageView();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // rv stays true when the controller handles the item or it is the search item; only other
    // items fall through to super.
    boolean rv = true;
    if (!controller.onOptionsItemSelected(item)) {
      if (item.getItemId() == R.id.menu_search) {
        onSearchRequested();
      } else {
        rv = super.onOptionsItemSelected(item);
      }
    }
    return rv;
  }

  @Override public boolean onCreateOptionsMenu(final Menu menu) {
    controller.onCreateOptionsMenu(menu, R.menu.menu_search);
    return true;
  }

  @Override public boolean onSearchRequested() {
    // Passes the current edition as app data, so the next search intent can restore it in
    // handleIntent.
    startSearch(null, false, getSearchBundle(controller.getEdition()), false);
    return true;
  }

  public void openEntry(final View view) {
    controller.openEntry(view);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    controller.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onRefresh() {
    controller.loadEntries();
    // A pull-to-refresh reloads the same search section and records another page view.
    pageView();
  }

  public ListView getListView() {
    return controller.getListView();
  }

  @Override public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    controller.onConfigurationChanged();
  }
}
