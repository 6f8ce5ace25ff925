/*
 * Shows a section's entries in a swipeable pager, starting on the entry named in the launch
 * intent, with ad pages mixed in by the adapter. Each page change pauses the old page and shows
 * the new one. It also updates the banner ad, action bar, sidebar, analytics and the activity
 * result for the new entry. A back press first steps back through a link-out page's web history
 * before leaving. The first scroll of an entry records it as read.
 */
package com.ralnedor.android.entries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.DeveloperFeedback;
import com.ralnedor.android.R;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.EntriesWithAds;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.section2.FavoriteEntries;
import com.ralnedor.android.section2.RecentEntries;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class EntriesActivity extends BaseActivity3 implements ViewPager.OnPageChangeListener, Entryable, OnScrollChangedListener {

  /**
   * Has the same value as EXTRA_ENTRY_ID, so callers read the result entry id under this public
   * name.
   */
  public final static String EXTRA_RESULT_ENTRY_ID = "EXTRA_ENTRY_ID";
  private static final String EXTRA_EDITION = "EXTRA_EDITION";
  private static final String EXTRA_SECTION = "EXTRA_SECTION";
  private static final String EXTRA_ENTRIES = "EXTRA_ENTRIES";
  private static final String EXTRA_ENTRY_ID = "EXTRA_ENTRY_ID";

  private EntryActionBarManager actionBarManager;
  @Inject
  private EntriesPagerAdapter adapter;
  @Inject
  private SidebarManager sidebarManager;
  @InjectView(R.id.pager)
  private ViewPager pager;
  @Inject
  private Mapi mapi;
  @Inject
  private FavoriteEntries favoriteEntries;
  @Inject
  private DeveloperFeedback feedback;

  @SuppressWarnings("unused")
  private static final HPLog log = new HPLog(EntriesActivity.class);
  /**
   * Pager position counted with ad pages; pausing and showing use it, so it must still hold the
   * old page when pausing.
   */
  private int currentPage;
  private Edition edition;
  private Section section;
  @Inject
  private RecentEntries recentEntries;

  /**
   * Only the limited form of the entry list goes into the intent, and the chosen entry travels as
   * its id.
   */
  public static Intent getLaunchIntent(Context context, Edition edition, Section section, Entries entries, Entry entry) {
    Intent intent = new Intent(context, EntriesActivity.class);
    intent.putExtra(EXTRA_EDITION, edition);
    intent.putExtra(EXTRA_SECTION, section);
    intent.putExtra(EXTRA_ENTRIES, (Parcelable) entries.toLimitedEntries());
    intent.putExtra(EXTRA_ENTRY_ID, entry.getId());
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_entries);
    Intent intent = getIntent();
    edition = intent.getParcelableExtra(EXTRA_EDITION);
    section = intent.getParcelableExtra(EXTRA_SECTION);
    Entries entries = intent.getParcelableExtra(EXTRA_ENTRIES);
    String entryId = intent.getStringExtra(EXTRA_ENTRY_ID);
    // Finds the start entry by id and its index in the plain list, which the adapter needs to
    // build its list with ads.
    Entry entry = entries.get(entryId);
    int index = entries.indexOf(entry);

    adapter.setEntries(section, entries, index);
    adapter.setEdition(edition);

    // The same entry's index in the list with ads, which differs from index once ads come before
    // it.
    currentPage = adapter.getEntries().indexOf(entryId);
    // Must come after setEntries, because the sidebar is given the adapter's list with ads and
    // this page.
    initSidebar();
    pager.setAdapter(adapter);
    pager.setCurrentItem(currentPage);

    newBannerAd(entry);
    // The listener is set after setCurrentItem, so the first page never reaches onPageSelected;
    // the banner ad, page view and tracking are done for it here.
    pager.setOnPageChangeListener(this);
    adapter.setOnScrollChangedListener(this);
    setTitle(section.getLabel());
    addUpButton();
    removeActionBarIcon();

    pageView();
    trackEntry(entry);

  }

  private void initSidebar() {
    sidebarManager.init(this, pager, mapi, edition, (EntriesWithAds) getEntries(), currentPage);
  }

  /**
   * Rewrites the entry-id extra in the activity's own intent so it names the article shown; ad
   * pages leave the last article in place.
   */
  void saveEntry(Entry entry) {
    if (!entry.isAd()) {
      getIntent().putExtra(EXTRA_ENTRY_ID, entry.getId());
    }
  }

  /**
   * The result names the last article swiped to; ad pages keep the previous result.
   */
  void setResultEntryId(Entry entry) {
    if (!entry.isAd()) {
      Intent data = new Intent();
      data.putExtra(EXTRA_ENTRY_ID, entry.getId());
      setResult(Activity.RESULT_OK, data);
    }
  }

  @Override
  public void onBackPressed() {
    if (!handleBackPressedInWebView()) {
      super.onBackPressed();
    }
  }

  /**
   * Only link-out pages use in-view history. It returns true when back went to the previous web
   * page, so the activity stays open.
   */
  private boolean handleBackPressedInWebView() {
    boolean handled = false;
    int currentPage = pager.getCurrentItem();
    Entry entry = adapter.getEntries().get(currentPage);
    if (entry.isLinkOut()) {
      WebView webView = (WebView) adapter.getView(currentPage).findViewById(R.id.webview);
      if (webView.canGoBack()) {
        webView.goBack();
        handled = true;
      }
    }
    return handled;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The entry menu handler gets the first chance, and other items go to the base class.
    return actionBarManager.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }

  @Override
  public Entry getEntry() {
    int currentPage = pager.getCurrentItem();
    return adapter.getEntries().get(currentPage);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_entries, menu);
    // Created only once the menu exists, so it is null before then; onPageSelected checks for
    // that.
    actionBarManager = new EntryActionBarManager(this, this, menu, favoriteEntries, feedback);
    final Entry entry = getEntry();
    actionBarManager.setEntry(entry);
    return true;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Pausing has to come before currentPage changes, because it uses the old position.
    pauseCurrentPage();
    currentPage = position;
    showCurrentPage();
    final Entry entry = adapter.getEntries().get(position);
    newBannerAd(entry);
    if (actionBarManager != null) {
      actionBarManager.setEntry(entry);
    }
    setResultEntryId(entry);
    saveEntry(entry);
    sidebarManager.setPosition(position);
    pageView();
    trackEntry(entry);
  }

  private void showCurrentPage() {
    adapter.showCurrentPage(currentPage);
  }

  private void pauseCurrentPage() {
    adapter.pausePage(currentPage);
  }

  @Override
  protected void onPause() {
    super.onPause();
    pauseCurrentPage();
  }

  @Override
  protected void onResume() {
    super.onResume();
    showCurrentPage();
    // Reapplies the current configuration to the sidebar when the activity comes back.
    sidebarManager.onConfigurationChanged(getResources().getConfiguration());
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public Edition getEdition() {
    return edition;
  }

  @Override
  public Section getSection() {
    return section;
  }

  public Entries getEntries() {
    return adapter.getEntries();
  }

  @Override
  public void onScrollToEnd(WebView webView) {
  }

  @Override
  public void onNotScrollToEnd(WebView webView) {
  }

  @Override
  public void onFirstScroll(WebView webView) {
    // The first scroll marks the entry read by adding it to recent entries and reporting it to
    // analytics.
    EntryWebView entryWebView = (EntryWebView) webView;
    Entry entry = entryWebView.getEntry();
    recentEntries.add(entry);
    analyticsManager.trackReadEntry(entry);
  }

  @Override
  public void onFirstHalfScrolled(WebView entryWebView) {
  }

  /**
   * Returns false while the current page's view hasn't been created.
   */
  public boolean isCurrentEntryLoaded(){
    return adapter.isWebViewFinishedLoading(currentPage);
  }

  public void openEntry(View view){
    sidebarManager.openEntry(view);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    sidebarManager.onConfigurationChanged(newConfig);
  }

  @Override
  public void onActionBarClick() {
    super.onActionBarClick();
  }

  private void scrollCurrentWebViewToTop() {
    View page = adapter.getView(currentPage);
    WebView webView = (WebView) page.findViewById(R.id.webview);
    webView.scrollTo(0, 0);
  }
}
