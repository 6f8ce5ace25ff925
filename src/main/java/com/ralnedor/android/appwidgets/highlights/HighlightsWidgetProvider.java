/*
 * Drives the highlights widget: it lays out each widget instance with a stacked list backed by
 * HighlightsWidgetService, starts DownloadHighlightsService to refresh the cache, and reloads the
 * list when that service broadcasts back. onUpdate builds and pushes the views, then starts the
 * download. The service's REFRESH broadcast is caught in onReceive and turned into
 * notifyAppWidgetViewDataChanged, which makes each factory run onDataSetChanged and reread the
 * cache. Every other broadcast goes to AppWidgetProvider's normal dispatch.
 */
package com.ralnedor.android.appwidgets.highlights;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.ralnedor.android.R;
import com.ralnedor.android.api.util.HPLog;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class HighlightsWidgetProvider extends AppWidgetProvider {
    private static HPLog log = new HPLog(HighlightsWidgetProvider.class);

    /**
     * Extra key that marks the service's refresh broadcast; only its presence is checked.
     */
    private static final String REFRESH = "REFRESH";

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        log.d("onenabled");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The refresh broadcast carries no action and is handled here without calling
        // super.onReceive.
        if (intent.hasExtra(REFRESH)) {
            log.d("onreceive refresh");
            onRefresh(context, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        } else {
            log.d("onreceive normal");
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        log.d("onupdate");
        for (int widgetId : appWidgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetIds, widgetId);
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
        // The download starts after the views are pushed, so until the refresh broadcast arrives
        // the list shows cached data or the empty view.
        startRefresh(context, appWidgetIds);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public void onRefresh(Context context, int[] widgetIds) {
        // R.id.highlights_stack must be the same view id given to setRemoteAdapter in
        // getRemoteViews.
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetIds, R.id.highlights_stack);
    }

    public void startRefresh(Context context, int[] appWidgetIds) {
        Intent intent = DownloadHighlightsService.getLaunchIntent(context, appWidgetIds);
        context.startService(intent);
    }

    private RemoteViews getRemoteViews(Context context, int[] appWidgetIds, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.highlights_widget);
        Intent service = new Intent(context, HighlightsWidgetService.class);
        service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Intents that differ only in extras compare equal, so copying the intent's own URI into
        // its data makes each widget id's adapter intent distinct and gives each widget its own
        // factory.
        service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.highlights_stack, service);
        // Shown while the factory reports zero rows, such as before any cache has been read.
        remoteViews.setEmptyView(R.id.highlights_stack, R.id.highlights_empty);
        Intent activityIntent = new Intent().setPackage(context.getPackageName());
        // The template intent names only this app, and the item fill-in intents supply the target
        // (FILL_IN_COMPONENT lets their component in; a template that takes fill-ins is mutable).
        // Request code 0 with FLAG_UPDATE_CURRENT makes all widgets share this one PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE | Intent.FILL_IN_COMPONENT);
        remoteViews.setPendingIntentTemplate(R.id.highlights_stack, pi);
        return remoteViews;
    }

    public static Intent getRefreshIntent(Context context, int[] appWidgetIds) {
        Intent refreshIntent = new Intent();
        // The explicit class means the broadcast reaches only this provider.
        refreshIntent.setClass(context, HighlightsWidgetProvider.class);
        refreshIntent.putExtra(REFRESH, true);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        return refreshIntent;


    }
}
