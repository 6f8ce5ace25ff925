/*
 * Downloads the highlights widget's top-stories entries and their wide images into the api cache
 * on a background worker, then tells the widget provider to reload. HighlightsWidgetProvider
 * starts it with getLaunchIntent carrying the widget ids. onHandleIntent runs cacheEntries, which
 * fetches the list and prefetches each image, then broadcasts getRefreshIntent with the same ids;
 * the provider then notifies the list views, whose factory reads the cache back. The broadcast is
 * sent even when the download fails, so the widget then shows whatever the cache already held.
 */
package com.ralnedor.android.appwidgets.highlights;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Injector;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Entry;

import java.io.IOException;
import java.util.Arrays;

import roboguice.RoboGuice;

public class DownloadHighlightsService extends IntentService {

    private static final HPLog log = new HPLog(DownloadHighlightsService.class);

    public DownloadHighlightsService() {
        // The name is passed to IntentService, which uses it for its worker thread.
        super(DownloadHighlightsService.class.getName());
    }

    @Override protected void onHandleIntent(Intent intent) {

        // The ids come from getLaunchIntent; if the extra is absent this is null, logs as "null"
        // and is passed on unchanged to the refresh intent.
        int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        Context context = getApplicationContext();
        log.i("appWidgetIds[] = " + Arrays.toString(widgetIds));
        cacheEntries(context);
        Intent refreshIntent = HighlightsWidgetProvider.getRefreshIntent(context, widgetIds);
        context.sendBroadcast(refreshIntent);
    }

    private void cacheEntries(Context applicationContext) {
        log.d("cache highlights");
        Injector injector = RoboGuice.getInjector(applicationContext);
        Mapi api = injector.getInstance(Mapi.class);
        URLs urls = injector.getInstance(URLs.class);
        Settings settings = injector.getInstance(Settings.class);
        try {
            String url = urls.getAppWidgetTopStoriesUrl(settings.getWidgetSectionId());
            Entries entries = api.getEntries(url);
            cacheImages(api, entries);
        }
        catch (Exception e) {
            // Any failure, network errors included, is only logged; onHandleIntent still sends the
            // refresh broadcast.
            log.e(e);
        }
    }

    private void cacheImages(Mapi api, Entries entries) {
        for (Entry entry : entries) {
            String thumbnailUrl = entry.getImageWide();
            if (thumbnailUrl != null && !"".equals(thumbnailUrl)) {
                try {
                    // This is the same wide-image URL the widget factory later hands to getBitmap;
                    // a failure here skips only this entry.
                    api.cache(thumbnailUrl);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Intent getLaunchIntent(Context context, int[] appWidgetIds) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadHighlightsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        return intent;
    }
}
