/*
 * Drives the home-screen highlights widget. onUpdate, a tap on the empty view, or a
 * REFRESH_WIDGET_INTENT broadcast lead to refreshWidget, which starts a forced data request and
 * rebinds every placed widget to HighlightsWidgetService's list adapter. Tapping an item arrives
 * back here as WIDGET_ITEM_CLICK and launches the app's view intent with the item URL.
 * triggerWidgetViewsUpdate tells hosts to reload the list once new entries are in place. The
 * static methods depend on GlobalContext having been initialized.
 */
package com.ralnedor.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralnedor.android.Preferences;
import com.ralnedor.android.R;
import com.ralnedor.android.utils.GlobalContext;

public class HighlightsWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "HighlightsWidgetProvider";
    public static final String WIDGET_ITEM_CLICK = "WIDGET_ITEM_CLICK";
    public static final String OPEN_APP_TO_ENTRY_URL = "OPEN_APP_TO_ENTRY_URL";
    public static final String REFRESH_WIDGET_INTENT = "REFRESH_WIDGET_INTENT";

    /**
     * Returns early when no instance of this widget is placed, so no request is made; otherwise
     * the controller is built with the production endpoint string and asked for a forced request
     * before the views are rebound.
     */
    public static void refreshWidget(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(GlobalContext.getContext());
        int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), HighlightsWidgetProvider.class.getName()));
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        WidgetDataController controller = new WidgetDataController(context, context.getString(R.string.Endpoint_Production));
        controller.forceRequestData();
        setupWidgetViews();
    }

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
        Log.d(TAG, "onenabled");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        if (TextUtils.isEmpty(intent.getAction())) {
            super.onReceive(context, intent);
            return;
        }
        action = intent.getAction();
        switch (action) {
            case WIDGET_ITEM_CLICK:
                // With no selected edition the tap is ignored and the app is not opened.
                if (Preferences.getInstance().getPrefSelectedEdition() == null || Preferences.getInstance().getPrefSelectedEdition().isEmpty()) {
                     return;
                } else {
                    String openToURL = intent.getStringExtra(OPEN_APP_TO_ENTRY_URL);
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("hpopenuri" + "://?ref=widget"
                                    + (openToURL == null ? "" : "&link=" + openToURL)));
                    // A receiver has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed to
                    // start an activity from here; setPackage keeps resolution inside this app.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setPackage(GlobalContext.getContext().getPackageName());
                    GlobalContext.getContext().startActivity(launchIntent);
                }
                break;
            case REFRESH_WIDGET_INTENT:
                refreshWidget(context);
                break;
            default:
                super.onReceive(context, intent);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        Log.d(TAG, "onupdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // After the base handling, each update pass also refetches data and rebinds all placed
        // widgets, not only the ids passed in.
        refreshWidget(context);
    }

    /**
     * Replaces the whole RemoteViews of every placed widget; unlike triggerWidgetViewsUpdate this
     * rebinds the adapter and click intents, not just the list data.
     */
    private static void setupWidgetViews() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(GlobalContext.getContext());
        ComponentName thisWidget = new ComponentName(GlobalContext.getContext().getPackageName(), HighlightsWidgetProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = getRemoteViews(GlobalContext.getContext(), appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    private static RemoteViews getRemoteViews(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.highlights_widget);
        Intent intent = new Intent(context, HighlightsWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intents that differ only in extras compare as equal, so writing the intent, widget id
        // included, into its data URI keeps each widget's adapter intent distinct.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.highlights_stack, intent);
        // highlights_empty is shown while the adapter reports zero items, and a tap on it sends
        // REFRESH_WIDGET_INTENT back to this provider.
        remoteViews.setEmptyView(R.id.highlights_stack, R.id.highlights_empty);

        PendingIntent refreshPendingIntent;
        // From API level S a PendingIntent must declare its mutability; the refresh intent needs
        // no changes, so it is immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            refreshPendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, HighlightsWidgetProvider.class).setAction(REFRESH_WIDGET_INTENT),
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            refreshPendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, HighlightsWidgetProvider.class).setAction(REFRESH_WIDGET_INTENT),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.highlights_empty, refreshPendingIntent);
        // With an empty URL no extra is added, giving a bare WIDGET_ITEM_CLICK template.
        Intent viewIntent = getOpenAppIntent(context, "");
        PendingIntent viewPendingIntent;
        // The item template must be mutable so each item's fill-in intent, with its
        // OPEN_APP_TO_ENTRY_URL extra, can be merged in at tap time; both pending intents use
        // request code 0 but differ by action, so they do not collide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            viewPendingIntent = PendingIntent.getBroadcast(context, 0, viewIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            viewPendingIntent = PendingIntent.getBroadcast(context, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setPendingIntentTemplate(R.id.highlights_stack, viewPendingIntent);
        return remoteViews;
    }

    /**
     * Asks each host to re-query the highlights_stack adapter, which makes the factory run
     * getCount and getViewAt again over its current entry list.
     */
    public static void triggerWidgetViewsUpdate() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(GlobalContext.getContext());
        ComponentName thisWidget = new ComponentName(GlobalContext.getContext().getPackageName(), HighlightsWidgetProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.highlights_stack);
        }
    }

    /**
     * Builds the click intent used both as the list template and as each item's fill-in; an empty
     * or null URL leaves out the extra, so the launch URI then carries no link.
     */
    public static Intent getOpenAppIntent(Context context, String openToUrl) {
        Intent intent = new Intent(context, HighlightsWidgetProvider.class);
        if (!TextUtils.isEmpty(openToUrl)) {
            intent.putExtra(OPEN_APP_TO_ENTRY_URL, openToUrl);
        }
        intent.setAction(HighlightsWidgetProvider.WIDGET_ITEM_CLICK);
        return intent;
    }
}
