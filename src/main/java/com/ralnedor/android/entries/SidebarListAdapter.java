/*
 * Adapter for the sidebar list of entries. Rows come from an EntriesWithAds list: an ad position
 * gets an empty View, and news and blog entries get a wide layout with an EntryViewHolder in its
 * tag. The injected constructor keeps only placeholders, mapi and font, so init must supply
 * context, image loader, edition and entries before the list asks for rows. getView reuses a
 * passed-in view and only rebinds it; views with no holder tag, the ad rows, are left as they are.
 */
package com.ralnedor.android.entries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.android.R;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.softcache.BitmapLruCache;
import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.EntriesWithAds;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.section2.EntryViewHolder;
import com.ralnedor.android.section2.PlaceholderBitmaps;
import com.ralnedor.android.section2.SplashTool;
import com.ralnedor.android.section2.grid.CellType;
import com.ralnedor.android.section2.grid.EntryGrid;
import com.ralnedor.android.section2.grid.EntryGridFactory;

import javax.inject.Inject;

public class SidebarListAdapter extends BaseAdapter {

    private static final int SPACE_ROW_TYPE_ID = EntryGrid.getNumRowTypes();

    private EntriesWithAds entries;
    private ImageLoader imageLoader;
    private Context context;
    private LayoutInflater inflater;
    private PlaceholderBitmaps placeholders;
    private Mapi mapi;
    private Edition edition;
    private final CustomFont font;

    private BitmapLruCache bitmapLruCache;

    @Inject
    public SidebarListAdapter(PlaceholderBitmaps placeholders,
            SplashTool splash,
            Mapi mapi, EntryGridFactory gridFactory,
            ContextCommon contextCommon, CustomFont font) {
        this.placeholders = placeholders;
        this.mapi = mapi;
        this.font = font;
    }

    @Override
    public int getViewTypeCount() {
        // Three types: 0 for news entries, 1 for blog entries and 2 for ads, matching
        // getItemViewType. A recycled view therefore comes back as the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Ads are checked first, so an ad position never reaches the news test below.
        if (entries.isAd(position)) {
            return 2;
        }
        return entries.get(position).isNews() ? 0 : 1;
    }

    /**
     * Must run before the adapter is set on a list, since getCount and getView read these fields.
     */
    public void init(Context context, ImageLoader imageLoader, Edition edition, EntriesWithAds entries) {
        this.edition = edition;
        this.entries = entries;
        this.imageLoader = imageLoader;

        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order, not entry identity.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Read for every position, ads included; newView only uses it for non-ad rows.
        Entry entry = entries.get(position);
        // Since each view type holds a single kind of row, a recycled view already fits this row
        // and only needs rebinding.
        if (view == null) {
            view = newView(position, entry);
        }
        displayEntry(view, entry);
        return view;
    }

    private View newView(int position, Entry entry) {
        View view;
        if (entries.isAd(position)) {
            view = new View(context);
        } else {
            if (entry.isNews()) {
                view = inflater.inflate(R.layout.wide_news_item, null);
            } else {
                view = inflater.inflate(R.layout.wide_blog_item, null);
            }
            EntryViewHolder viewHolder = new EntryViewHolder(view, CellType.WIDE);
            view.setTag(viewHolder);
        }
        return view;
    }

    private void displayEntry(View view, Entry entry) {
        EntryViewHolder viewHolder = (EntryViewHolder) view.getTag();
        // Ad rows are plain Views with no tag and are skipped here.
        if (viewHolder != null) {
            viewHolder.setEntry(entry);
            // Needs the edition from init to be non-null.
            viewHolder.display(mapi, imageLoader, null, font, placeholders, edition.isNoSpacingLanguage());
        }
    }
}
