/*
 * Supplies the rows of the highlights widget list. Each factory registers, in onCreate, a
 * preference listener that refreshes the widget when the selected edition changes and a local
 * receiver for DATA_FETCHED broadcasts whose list extra replaces the entries and triggers a list
 * reload through the provider; onDestroy removes both. Rows are built on demand from the current
 * list, loading each image synchronously and falling back to a one-pixel white bitmap.
 */
package com.ralnedor.android.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralnedor.android.Preferences;
import com.ralnedor.android.R;
import com.ralnedor.android.utils.GlobalContext;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HighlightsWidgetService extends RemoteViewsService {
    public static final String DATA_FETCHED = "com.ralnedor.android.DATA_FETCHED";
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HighlightsRemoteViewsFactory(this.getApplicationContext());
    }

    private static class HighlightsRemoteViewsFactory implements RemoteViewsFactory {

        /**
         * Kept in a field because SharedPreferences holds change listeners only weakly, and a
         * listener with no other reference could be collected and stop firing.
         */
        private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
        private List<Entry> entryList = new ArrayList<Entry>();
        private final Context context;

        HighlightsRemoteViewsFactory(Context context) {
            this.context = context;
        }

        /**
         * Local broadcasts arrive on the main thread; the new list is swapped in whole and the
         * provider then notifies hosts, which call getCount and getViewAt again.
         */
        private BroadcastReceiver mMeesageReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                entryList = (List<Entry>) bundle.getSerializable("list");
                HighlightsWidgetProvider.triggerWidgetViewsUpdate();
            }
        };

        public void onCreate() {
            prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    // Only a change to pref_selected_edition starts a refresh; other keys are
                    // ignored.
                    if(key.equals("pref_selected_edition")) {
                        HighlightsWidgetProvider.refreshWidget(context);
                    }
                }
            };
            Preferences.getInstance().getSharedPreferences().registerOnSharedPreferenceChangeListener(prefListener);
            LocalBroadcastManager.getInstance(context).registerReceiver(mMeesageReciever,
                    new IntentFilter(DATA_FETCHED));

        }

        public void onDestroy() {
            Preferences.getInstance().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mMeesageReciever);
        }

        public int getCount() {
            // A null list, as when the broadcast carried no list extra, counts as zero items,
            // which makes the host show highlights_empty.
            return entryList == null || entryList.isEmpty() ? 0 : entryList.size();
        }

        public boolean hasStableIds() {
            return true;
        }

        public RemoteViews getViewAt(int position) {
            RemoteViews rv = getEntryView(position);
            return rv;
        }

        public RemoteViews getLoadingView() {
            // Null lets the host use its default loading view.
            return null;
        }

        private Entry getEntry(int position) {
            // Positions past the end yield null, and getEntryView then returns the item layout
            // with nothing set.
            return entryList.size() > position ? entryList.get(position) : null;
        }

        private RemoteViews getEntryView(int position) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.highlights_widget_item);
            Entry currentEntry = getEntry(position);
            if (currentEntry == null) return rv;
            // Section names are shown upper-cased, and the label is parsed as HTML so entities and
            // tags in headlines render as formatted text.
            rv.setTextViewText(R.id.txtEntry, currentEntry.getSectionName().toUpperCase());
            rv.setTextViewText(R.id.txtTitle, Html.fromHtml(currentEntry.getLabel()));
            // getImage supplies an Image with an empty wide entity when none was parsed, so
            // reading wide.url does not fail on a missing image.
            setEntryImage(rv, currentEntry.getImage().wide.url);
            // The fill-in intent carries this entry's URL and is merged into the provider's
            // template when stackWidgetItem is tapped.
            Intent intent = HighlightsWidgetProvider.getOpenAppIntent(context, currentEntry.getEntryUrl());
            rv.setOnClickFillInIntent(R.id.stackWidgetItem, intent);
            return rv;
        }

        private void setEntryImage(RemoteViews rv, String imgUrl) {
            Bitmap bm = null;
            // get() blocks until the image loads on the calling thread; any Throwable, including a
            // failed load, is logged and leaves bm null.
            try {
                bm = Picasso.with(GlobalContext.getContext())
                        .load(imgUrl)
                        .error(R.drawable.mid_grey_light)
                        .get();
            } catch (Throwable th) {
                Log.d("HighlightsWidgetService", th.getMessage(), th);
            }
            if (bm != null) {
                rv.setBitmap(R.id.imgEntry, "setImageBitmap", bm);
            } else {
                // Without a bitmap a 1 x 1 white pixel is set instead, leaving a blank image area.
                rv.setBitmap(R.id.imgEntry, "setImageBitmap", createBitmapFiller(Color.WHITE));
            }
        }

        private Bitmap createBitmapFiller(int color) {
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmap.setPixel(0, 0, color);
            return bitmap;
        }

        public int getViewTypeCount() {
            // Every row uses the single highlights_widget_item layout.
            return 1;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Does no work; entryList is replaced by the DATA_FETCHED receiver before hosts are
         * notified.
         */
        public void onDataSetChanged() {

        }
    }
}
