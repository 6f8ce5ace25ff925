/*
 * Drives the sidebar list beside an entry ViewPager. init looks up the sidebar in the activity;
 * when the layout has none, setPosition and the show-or-hide step do nothing. Tapping a row moves
 * the pager to that entry, setPosition scrolls the list to follow the pager, and configuration
 * changes show the list only on devices that are not SMALL and not in portrait.
 */
package com.ralnedor.android.entries;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.android.R;
import com.ralnedor.android.api.softcache.BitmapLruCache;
import com.ralnedor.android.api.v1_1.DeviceSize;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.EntriesWithAds;
import com.ralnedor.android.section2.EntryViewHolder;

import javax.inject.Inject;

public class SidebarManager {
    @Inject
    public SidebarManager(DeviceSize deviceSize, SidebarListAdapter sidebarAdapter) {
        this.deviceSize = deviceSize;
        this.sidebarAdapter = sidebarAdapter;
    }

    private ListView sidebar;
    private ViewPager pager;
    private EntriesWithAds entries;
    private DeviceSize deviceSize;
    private SidebarListAdapter sidebarAdapter;

    public void init(Activity activity, ViewPager pager, Mapi mapi, Edition edition, EntriesWithAds entries, int position) {
        this.sidebar = (ListView) activity.findViewById(R.id.sidebar);
        this.pager = pager;
        this.entries = entries;

        if (sidebar != null) {
            // Each init builds its own bitmap cache from the ActivityManager and an ImageLoader on
            // mapi's request queue for the sidebar images.
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            BitmapLruCache tinyBitmapCache = new BitmapLruCache(activityManager);
            ImageLoader imageLoader = new ImageLoader(mapi.getQueue(), tinyBitmapCache);
            sidebarAdapter.init(activity, imageLoader, edition, entries);
            sidebar.setAdapter(sidebarAdapter);
            sidebar.setSelection(position);
            sidebar.addFooterView(LayoutInflater.from(activity).inflate(R.layout.entry_list_footer, null));
        }
    }

    public void setPosition(int position) {
        if (sidebar != null) {
            sidebar.smoothScrollToPosition(position);
        }
    }

    public void openEntry(View view) {
        EntryViewHolder viewHolder = (EntryViewHolder) view.getTag();
        // The row's entry is looked up in the same EntriesWithAds list the adapter shows, so ad
        // positions count toward the index.
        int position = entries.indexOf(viewHolder.getEntry());
        // false moves the pager without the smooth scroll animation.
        pager.setCurrentItem(position, false);
    }

    /**
     * Only a configuration change updates visibility; until then the sidebar keeps whatever
     * visibility the layout gives it.
     */
    public void onConfigurationChanged(Configuration config) {
        showOrHideSidebar(config);
    }

    private void showOrHideSidebar(Configuration config) {
        if (sidebar !=null) {
            // A LARGE device in landscape shows the sidebar; a SMALL device hides it in every
            // orientation.
            if (deviceSize != DeviceSize.SMALL &&
                    config.orientation != Configuration.ORIENTATION_PORTRAIT) {
                sidebar.setVisibility(View.VISIBLE);
            } else {
                sidebar.setVisibility(View.GONE);
                // While hidden, the selection follows the pager, so the right row is on screen
                // when the sidebar shows again.
                sidebar.setSelection(pager.getCurrentItem());
            }
        }
    }


}
