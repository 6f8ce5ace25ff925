/*
 * Holds one swipeable list page per section and keeps each live page in a map keyed by its
 * position. instantiateItem inflates a page, gives its holder the section and starts a download
 * through refreshPage, and displayEntries then fills the page's list when the entries arrive.
 * setSections must supply the sections before the pager asks for pages. External calls such as
 * setActiveEntry, refreshPage(int) and onOrientationChanged reach only pages that are currently in
 * the map, so pages that were destroyed are skipped.
 */
package com.ralnedor.android.section2;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.android.R;
import com.ralnedor.android.api.softcache.BitmapLruCache;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.util.KeyViewRecycler;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.OnDownloadListener;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.utils.OnEventListener;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Each page's view is also the key object returned to the pager, so isViewFromObject compares them
 * by identity.
 */
public class SectionsPagerAdapter extends PagerAdapter {

   private static final HPLog log = new HPLog(SectionsPagerAdapter.class);

   private final Context context;
   private final LayoutInflater                           inflater;
   private final Mapi                                     mapi;
   private final KeyViewRecycler recycler;
   private final Provider<EntriesListAdapter> entriesListAdapterProvider;

   private Sections sections;
   /**
    * Maps a pager position to the page view currently attached for it; destroyItem removes
    * entries, so it only holds live pages.
    */
   private final HashMap<Integer, View> pages;
   private final ImageLoader            imageLoader;
   private final BitmapLruCache bitmapLruCache;
   private       Edition        edition;

   @Inject
   public SectionsPagerAdapter(Context context, PlaceholderBitmaps bitmaps, SplashTool splashTool,
         LayoutInflater inflater, Mapi mapi, KeyViewRecycler recycler,
         Provider<EntriesListAdapter> entriesListAdapterProvider) {
      this.context = context;
      this.inflater = inflater;
      this.mapi = mapi;
      this.recycler = recycler;
      this.entriesListAdapterProvider = entriesListAdapterProvider;

      final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // The bitmap cache is built from the ActivityManager service, and the image loader below
      // shares it with Mapi's request queue for every page's list.
      bitmapLruCache = new BitmapLruCache(manager);

      this.imageLoader = new ImageLoader(mapi.getQueue(), bitmapLruCache);
      this.pages = new HashMap<Integer, View>();
   }

   @Override
   public int getCount() {
      // Returns zero until setSections has supplied non-null sections, so the pager shows no pages
      // before then.
      return sections == null ? 0 : sections.size();
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      return view == object;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      View view = (View) object;
      container.removeView(view);
      // Dropping the map entry keeps later lookups by position from reaching a view that is no
      // longer in the container.
      pages.remove(position);
   }

   @Override
   public Object instantiateItem(ViewGroup container, final int position) {
      final View view = inflater.inflate(R.layout.activity_section2_list, null);
      final SectionViewHolder holder = new SectionViewHolder(view);
      // The section must be set before refreshPage runs, because the download reads it back from
      // the holder.
      holder.setSection(sections.get(position));
      // The holder is stored as the view's tag so that the methods that start from getPage can get
      // back to it.
      view.setTag(holder);

      container.addView(view, 0);
      pages.put(position, view);

      // The progress bar stays visible until displayEntries or the download error path hides it.
      holder.showProgressBar();

      // add refresh listener
      final SwipeRefreshLayout swipeRefreshLayout = holder.getSwipeRefreshLayout();
      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            // On a pull-to-refresh, the callback stops the swipe spinner once the download has
            // either completed or failed.
            refreshPage(holder, new OnEventListener() {
               @Override
               public void occurred() {
                  swipeRefreshLayout.setRefreshing(false);
               }
            });
         }
      });

      // get data and display
      refreshPage(holder, new OnEventListener() {
         @Override
         public void occurred() {
         }
      });

      return view;
   }

   private void displayEntries(SectionViewHolder holder, Edition edition, Section section, Entries entries) {
      holder.setSection(section);
      holder.setEntries(entries);
      ListView list = holder.getList();
      holder.hideProgressBar();

      ListAdapter adapter = list.getAdapter();
      // The first delivery creates a fresh adapter from the provider. Later deliveries
      // reinitialise the adapter that is already on the list and notify it of the change.
      if (adapter == null) {
         EntriesListAdapter entriesListAdapter = entriesListAdapterProvider.get();
         entriesListAdapter.init(context, imageLoader, recycler, edition, entries);
         list.setAdapter(entriesListAdapter);
      } else {
         // The cast assumes ListView wrapped the adapter in a HeaderViewListAdapter, which it does
         // when the list has header or footer views.
         HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
         EntriesListAdapter entriesListAdapter = (EntriesListAdapter) wrapper.getWrappedAdapter();
         entriesListAdapter.init(context, imageLoader, recycler, edition, entries);
         entriesListAdapter.notifyDataSetChanged();
      }
   }

   /**
    * Only stores the edition and sections and does not notify the pager, so callers must do that
    * if pages are already shown.
    */
   public void setSections(Edition edition, Sections sections) {
      this.edition = edition;
      this.sections = sections;
   }

   public Section getSection(int index) {
      // Returns null both before setSections is called and for an index at or past the end.
      return sections != null && index < sections.size() ? sections.get(index) : null;
   }

   /**
    * Updates the grid of each live page whose list already has an adapter. Pages that are still
    * loading are skipped.
    */
   public void onOrientationChanged() {
      for (View page : pages.values()) {
         SectionViewHolder sectionViewHolder = (SectionViewHolder) page.getTag();
         ListView list = sectionViewHolder.getList();
         ListAdapter adapter = list.getAdapter();
         if (adapter != null) {
            HeaderViewListAdapter wrapper = (HeaderViewListAdapter) adapter;
            EntriesListAdapter entriesListAdapter = (EntriesListAdapter) wrapper.getWrappedAdapter();
            entriesListAdapter.updateGrid();
            list.postInvalidate();
         }
      }
   }

   public View getPage(int index) {
      return pages.get(index);
   }

   public void setActiveEntry(int sectionIndex, String entryId) {
      View page = getPage(sectionIndex);
      if (page != null) {
         SectionViewHolder sectionViewHolder = (SectionViewHolder) page.getTag();
         sectionViewHolder.setActiveEntry(entryId);
      }
   }

   /**
    * Does nothing if the page at that index is not currently instantiated.
    */
   public void refreshPage(int sectionIndex) {
      View page = getPage(sectionIndex);
      if (page != null) {
         SectionViewHolder holder = (SectionViewHolder) page.getTag();
         refreshPage(holder, new OnEventListener() {
            @Override
            public void occurred() {
            }
         });
      }
   }

   public void refreshPage(final SectionViewHolder holder, final OnEventListener onEventListener) {
      // Both the holder's refreshing flag and the swipe spinner are set before the request is
      // sent, and the flag is cleared in both callbacks.
      holder.setRefreshing(true);
      holder.getSwipeRefreshLayout().setRefreshing(true);
      final Section section = holder.getSection();
      mapi.getEntries(section,
            new OnDownloadListener<Entries>() {
               @Override
               public boolean isCancelled() {
                  // The download is never cancelled from here, so a callback can still run after
                  // the page has been destroyed.
                  return false;
               }

               @Override
               public void onDownloadComplete(String key, Entries entries) {
                  // Reads the edition field at completion time, so a setSections call made during
                  // the download takes effect.
                  displayEntries(holder, edition, section, entries);
                  onEventListener.occurred();
                  holder.setRefreshing(false);
               }

               @Override
               public void onDownloadError(String key, Throwable exception) {
                  // On an error the list keeps its previous entries; only the progress bar is
                  // hidden.
                  log.e(exception);
                  holder.hideProgressBar();
                  onEventListener.occurred();
                  holder.setRefreshing(false);
               }
            });
   }
}
