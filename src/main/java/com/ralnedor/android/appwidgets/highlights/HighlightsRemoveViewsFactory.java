/*
 * Supplies the rows of the highlights widget's stacked list from the cache that
 * DownloadHighlightsService fills. loadFromCache runs on onCreate and on each onDataSetChanged,
 * reading the cached entries for the configured widget section and inserting a placeholder at
 * index 0. getViewAt draws index 0 as the logo row and every other index as a story row. getCount
 * includes the placeholder, so five cached stories yield six rows.
 */
package com.ralnedor.android.appwidgets.highlights;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.inject.Injector;
import com.ralnedor.android.R;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.entries.HttpEntryActivity;

import java.io.IOException;

import javax.inject.Inject;

import roboguice.RoboGuice;

class HighlightsRemoveViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Shared empty entry that only reserves index 0; getViewAt never draws it as a story.
     */
    private static final Entry PLACEHOLDER = new Entry();
    private static HPLog log = new HPLog(HighlightsRemoveViewsFactory.class);
    private final Context context;
    @Inject
    private Mapi api;
    @Inject
    private URLs urls;
    @Inject Settings settings;

    private Entries entries;
    public HighlightsRemoveViewsFactory(Context context, Intent intent) {
        this.context = context;
        Injector injector = RoboGuice.getInjector(context);
        // Fills the injected fields api, urls and settings; they are null until this runs, so
        // loadFromCache must not be reached earlier.
        injector.injectMembers(this);
    }

    @Override
    public void onCreate() {
        loadFromCache();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // Null when getCached returned null, which gives zero rows so the host shows the empty
        // view set by the provider.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv;
        if (position == 0) {
            rv = getLogoView();
        } else {
            rv = getEntryView(position);
        }
        return rv;
    }

    private RemoteViews getEntryView(int position) {
        RemoteViews rvs = new RemoteViews(context.getPackageName(), R.layout.highlights_widget_item);
        // Guards a position past the current list, which onDataSetChanged can replace; such a row
        // stays an unfilled item layout.
        if (position < getCount()) {
            Entry entry = entries.get(position);
            rvs.setTextViewText(R.id.txtEntry, entry.getSectionName().toUpperCase());
            rvs.setTextViewText(R.id.txtAuthor, entry.getAllAuthorNames());
            rvs.setViewVisibility(R.id.txtAuthor, entry.isBlogNoImage()?View.VISIBLE:View.GONE);

            rvs.setTextViewText(R.id.txtTitle, Html.fromHtml(entry.getFullTitle()));
            setEntryImage(rvs, entry);

            String url = entry.getHuffpostUrl();
            // Without a URL the row gets no fill-in intent, so a tap adds nothing to the
            // provider's template intent.
            if (url != null) {
                Intent fillInIntent = HttpEntryActivity.getLaunchIntent(context, url, "http://android-widget.huffpost.com");
                rvs.setOnClickFillInIntent(R.id.stackWidgetItem, fillInIntent);
            }
        }
        return rvs;
    }

    private RemoteViews getLogoView() {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.highlights_widget_top_item);
        Intent intent = new Intent();
        rv.setOnClickFillInIntent(R.id.stackWidgetItem, intent);
        return rv;
    }

    private void setEntryImage(RemoteViews rv, Entry entity) {
        Bitmap bitmap = null;
        try {
            String thumbnailUrl = entity.getImageWide();
            if (thumbnailUrl != null && !"".equals(thumbnailUrl)) {
                // An IOException here leaves bitmap null and falls through to the filler below.
                bitmap = api.getBitmap(thumbnailUrl);
            }
        }
        catch (IOException e) {
        }

        if (bitmap != null) {
            rv.setBitmap(R.id.imgEntry, "setImageBitmap", bitmap);
        }
        else {
            // A missing URL or a failed load still sets a bitmap, a single white pixel, so the
            // image view is always assigned.
            rv.setBitmap(R.id.imgEntry, "setImageBitmap", createBitmapFiller(Color.WHITE));
        }
    }
    private Bitmap createBitmapFiller(int color) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, color);
        return bitmap;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while list order and the placeholder slot
        // stay the same.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        log.d("ondatasetchanged");
        loadFromCache();
    }

    private void loadFromCache() {
        // This must give the same URL DownloadHighlightsService fetched; if the section setting
        // changes between download and read, a different cache entry is looked up.
        String url = urls.getAppWidgetTopStoriesUrl(settings.getWidgetSectionId());
        try {
            // If getCached throws, this assignment never happens and the previous list stays in
            // use.
            entries = api.getCached(url);
            if (entries != null) {
                // The placeholder goes first so position 0 stays reserved for the logo; a list
                // kept from an earlier read already has it.
                entries.add(0, PLACEHOLDER);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
