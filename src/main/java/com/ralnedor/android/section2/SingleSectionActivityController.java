/*
 * Drives a screen that lists one section's entries. It downloads the entries through Mapi, shows
 * them in a single injected adapter, manages the bookmark menu items and opens entries that are
 * tapped. onCreate must run before any other instance method because it sets the activity, the
 * view holder, the image loader and the edition. setSection must come before loadEntries, since
 * the download request is built from the section.
 */
package com.ralnedor.android.section2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.DeveloperFeedback;
import com.ralnedor.android.R;
import com.ralnedor.android.api.util.KeyViewRecycler;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.OnDownloadListener;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.entries.OpenEntryHelper;

import javax.inject.Inject;

public class SingleSectionActivityController {
   private static final String EXTRA_EDITION = "EXTRA_EDITION";

   private Mapi                mapi;
   private FavoriteSections    favoriteSections;
   private EntriesListAdapter  adapter;
   private KeyViewRecycler recycler;
   private DeveloperFeedback   feedback;

   private BaseActivity3 activity;
   /**
    * Holds the views found from the activity's root view in onCreate; the list, the progress bar
    * and the refresh state all go through it.
    */
   private SectionViewHolder views;
   private Entries             entries;
   private Section             section;
   private ImageLoader         imageLoader;
   private Edition             edition;
   /**
    * Set only by onCreateOptionsMenu, and the bookmark handlers and visibility changes need it to
    * be set.
    */
   private Menu                menu;

   @Inject
   public SingleSectionActivityController(Mapi mapi, FavoriteSections favoriteSections,
         EntriesListAdapter adapter, KeyViewRecycler recycler, DeveloperFeedback feedback) {
      this.mapi = mapi;
      this.favoriteSections = favoriteSections;
      this.adapter = adapter;
      this.recycler = recycler;
      this.feedback = feedback;
   }

   public static Intent getLaunchIntent(Context context, Edition edition) {
      Intent intent = new Intent(context, SingleSectionActivity.class);
      intent.putExtra(EXTRA_EDITION, edition);
      return intent;
   }

   protected void onCreate(BaseActivity3 activity, Bundle savedInstanceState, SwipeRefreshLayout.OnRefreshListener listener, int contentResId) {
      this.activity = activity;
      // Each controller gets its own image loader from Mapi, built with the activity.
      this.imageLoader = mapi.newImageLoader(activity);

      activity.setContentView(contentResId);
      View content = activity.findViewById(android.R.id.content);
      View rootView = content.getRootView();
      this.views = new SectionViewHolder(rootView);
      this.views.setOnRefreshListener(listener);
      // The edition comes from the EXTRA_EDITION extra that getLaunchIntent adds.
      this.edition = activity.getIntent().getParcelableExtra(EXTRA_EDITION);

      activity.addUpButton();
      activity.removeActionBarIcon();
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      // Any item ID that is not listed ends up as false, which lets the activity fall back to its
      // base handling.
      boolean handled = true;
      switch (item.getItemId()) {
         case R.id.menu_report_bug: {
            sendFeedback();
            break;
         }

         case R.id.menu_add_bookmark: {
            addBookmark(item);
            break;
         }
         case R.id.menu_remove_bookmark: {
            removeBookmark(item);
            break;
         }
         default:
            handled = false;
            break;
      }

      return handled;
   }

   private void sendFeedback() {
      feedback.send(activity, edition, section);
   }

   private void removeBookmark(MenuItem item) {
      // Hides the item that was tapped and shows its counterpart, so only one of the two bookmark
      // items is visible at a time.
      favoriteSections.remove(section);
      item.setVisible(false);
      menu.findItem(R.id.menu_add_bookmark).setVisible(true);
   }

   private void addBookmark(MenuItem item) {
      favoriteSections.add(section);
      item.setVisible(false);
      menu.findItem(R.id.menu_remove_bookmark).setVisible(true);
   }

   public boolean onCreateOptionsMenu(Menu menu, int menuResId) {
      this.menu = menu;
      activity.getMenuInflater().inflate(menuResId, menu);

      // The bookmark items keep their inflated visibility until a section is known.
      if (section != null) {
         setBookmarkMenuIcons();
      }
      return true;
   }

   public void openEntry(View view) {
      // The tapped view's tag must be an EntryViewHolder; the entry is opened together with the
      // whole current entry list.
      EntryViewHolder holder = (EntryViewHolder) view.getTag();
      Entry entry = holder.getEntry();
      OpenEntryHelper.openEntry(activity, edition, section, entries, entry);
   }

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Acts only on a successful result for request code 1400, and then scrolls the list to the
      // entry ID that came back.
      if (resultCode == Activity.RESULT_OK && requestCode == 1400) {
         String entryId = data.getStringExtra("EXTRA_ENTRY_ID");
         ListView list = views.getList();
         adapter.scrollTo(list, entryId);
      }
   }

   public Entries getEntries() {
      return entries;
   }

   public void setEntries(Edition edition, Entries entries) {
      this.entries = entries;
      this.views.setEntries(entries);
      // Each delivery reinitialises the same adapter and sets it on the list again, then hides the
      // progress bar and hands the entries to the activity's banner ad.
      this.adapter.init(activity, imageLoader, recycler, edition, entries);
      this.views.getList().setAdapter(this.adapter);
      this.views.hideProgressBar();
      this.activity.newBannerAd(entries);
   }

   public Section getSection() {
      return section;
   }

   public void setSection(Section section) {
      this.section = section;
      // The section must be non-null because its label becomes the window title straight away.
      this.activity.setTitle(section.getLabel());
   }

   public Edition getEdition() {
      return edition;
   }

   public void setEdition(Edition edition) {
      this.edition = edition;
   }

   /**
    * refreshed() runs as soon as the request is issued, not when it finishes. A failed download only
    * hides the progress bar and leaves the current list in place.
    */
   public void loadEntries() {
      mapi.getEntries(section, new OnDownloadListener<Entries>() {
         @Override
         public boolean isCancelled() {
            return false;
         }

         @Override
         public void onDownloadComplete(String key, Entries entries) {
            setEntries(edition, entries);
         }

         @Override
         public void onDownloadError(String key, Throwable exception) {
            views.hideProgressBar();
         }
      });
      refreshed();
   }

   public void refreshed() {
      views.refreshed();
   }

   public ListView getListView() {
      return views.getList();
   }

   public void onConfigurationChanged() {
      adapter.updateGrid();
   }

   public ImageLoader getImageLoader() {
      return imageLoader;
   }

   private void setBookmarkMenuIcons() {
      // Exactly one of the add and remove items ends up visible, depending on whether the section
      // is already a favourite.
      boolean isFavorite = favoriteSections.contains(section);
      changeMenuItemVisibility(R.id.menu_add_bookmark, !isFavorite);
      changeMenuItemVisibility(R.id.menu_remove_bookmark, isFavorite);
   }

   private void changeMenuItemVisibility(int menuItemId, boolean isVisible) {
      // Items that are missing from the inflated menu are skipped instead of failing.
      MenuItem item = menu.findItem(menuItemId);
      if (item != null) {
         item.setVisible(isVisible);
      }
   }
}
