/*
 * Supplies the entries pager with one view per position of an entry list that has ad pages mixed
 * in. Ad positions get a view from InterstitialAdFactory. The other positions inflate a web view
 * layout and get either an article holder or a link-out holder. Live views are kept by position so
 * the activity can pause, show or query a page, reaching its holder through the view tag.
 * setEntries must run before the pager asks for pages, since the count and every page come from
 * its list.
 */
package com.ralnedor.android.entries;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnedor.android.R;
import com.ralnedor.android.ads.interstitial.InterstitialAdFactory;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.Connectivity;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.EntriesWithAds;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

import javax.inject.Inject;

public class EntriesPagerAdapter extends PagerAdapter {

  private static final HPLog log = new HPLog(EntriesPagerAdapter.class);

  private final LayoutInflater inflater;
  private final Context context;
  private final ContextCommon contextCommon;
  private final Connectivity connectivity;
  private final Mapi mapi;
  private final String stdError;
  private EntriesWithAds entries;
  /**
   * Holds only pages that are instantiated and not yet destroyed; lookups for any other position
   * return null.
   */
  private final SparseArray<View> positionToPage;
  private OnScrollChangedListener onScrollChangedListener;
  private Edition edition;
  private final Settings settings;
  private Section section;
  private final InterstitialAdFactory adFactory;
  /**
   * Page of the starting entry, counted with ads, or -1 once its link-out page has been made
   * visible.
   */
  private int indexOfFirstEntry;

  @Inject
  public EntriesPagerAdapter(Context context, ContextCommon contextCommon, Connectivity connectivity, Settings settings, InterstitialAdFactory adFactory, Mapi mapi) {
    super();
    this.context = context;
    this.contextCommon = contextCommon;
    this.connectivity = connectivity;
    this.inflater = LayoutInflater.from(context);
    this.mapi = mapi;
    this.adFactory = adFactory;
    this.stdError = context.getString(R.string.entry_error_text);
    this.settings = settings;
    positionToPage = new SparseArray<View>();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // The view leaves both the container and the position map, and its holder, if it has one, is
    // destroyed.
    View view = (View) object;
    container.removeView(view);
    positionToPage.remove(position);
    WebViewHolder webViewHolder = (WebViewHolder) view.getTag();
    if(webViewHolder != null) {
      webViewHolder.onDestroy();
    }
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Entry entry = entries.get(position);
    View view;
    // Whether a position is an ad is decided by EntriesWithAds, not by the entry.
    if (entries.isAd(position)) {
      view = adFactory.getAd(entries.getModulous());
    } else {
      view = inflater.inflate(R.layout.webview_and_progress_bar, null);
      if (entry.isLinkOut()) {
        newLinkOutInstance(view, entry, position);
      } else {
        newEntryInstance(view, entry);
      }
    }
    container.addView(view);
    positionToPage.put(position, view);
    return view;
  }

  private void newEntryInstance(View view, Entry entry) {
    // The section's entries URL goes to the client, so setEntries must already have set the
    // section.
    final String externalWatcherBaseUrl = section.getEntriesUrl();
    EntryWebViewClient entryWebViewClient = new EntryWebViewClient(context, contextCommon, connectivity, mapi, stdError, edition, entry, externalWatcherBaseUrl);
    // The holder isn't kept here; later calls find it only through the view's tag. Dark mode
    // follows the theme setting.
    new EntryWebViewHolder(view, onScrollChangedListener, entryWebViewClient, settings, mapi, entry, settings.getThemeType()
        .isDarkMode());
  }

  private void newLinkOutInstance(View view, Entry entry, int position) {
    LinkOutEntryWebViewClient entryWebViewClient = new LinkOutEntryWebViewClient(contextCommon, connectivity, stdError);
    WebViewHolder holder = new LinkOutWebViewHolder(view, onScrollChangedListener, entryWebViewClient, entry);
    // The starting link-out page is marked visible as soon as it is built, but only once.
    // Resetting to -1 stops a rebuilt copy of that page from doing it again.
    if (position == indexOfFirstEntry) {
      holder.onVisible();
      indexOfFirstEntry = -1;
    }
  }

  @Override
  public int getCount() {
    return entries.size();
  }

  public View getView(int position) {
    return positionToPage.get(position);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Pages are keyed by their own views, because instantiateItem returns the view.
    return view == object;
  }

  public void setEntries(Section section, Entries entries, int indexOfFirstEntry) {
    this.section = section;
    Modulous modulous = entries.getModulous();
    // With no modulous the interstitial frequency is 0.
    int interstitialFrequency = modulous == null ? 0 :
        modulous.getInterstitialFrequency();
    this.entries = new EntriesWithAds(entries, indexOfFirstEntry, interstitialFrequency);
    // The page of the first entry, counted with the ad pages as instantiateItem's positions are.
    this.indexOfFirstEntry = this.entries.indexOf(entries.get(indexOfFirstEntry).getId());
  }

  public void setEdition(Edition edition) {
    this.edition = edition;
  }

  /**
   * Does nothing for positions without a live view; for a live view the tag must be a
   * WebViewHolder.
   */
  public void pausePage(int position) {
    View view = getView(position);
    if (view != null) {
      WebViewHolder holder = (WebViewHolder) view.getTag();
      holder.onInvisible();
    }
  }

  public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
    this.onScrollChangedListener = onScrollChangedListener;
  }

  public void showCurrentPage(int position) {
    View view = getView(position);
    if (view != null) {
      WebViewHolder holder = (WebViewHolder) view.getTag();
      holder.onVisible();
    }
  }

  public EntriesWithAds getEntries() {
    return entries;
  }

  /**
   * Returns false for positions whose page hasn't been built or has been destroyed.
   */
  public boolean isWebViewFinishedLoading(int position) {
    View view = getView(position);
    if (view == null){
      return false;
    }

    WebViewHolder holder = (WebViewHolder) view.getTag();
    return holder.isLoaded();

  }

}
