/*
 * Drives the highlights home-screen widget end to end under Robolectric against the local content
 * server. Creating a widget starts a download service for its id, and when that service finishes
 * it broadcasts back to the widget provider. The widget's collection factory then serves a logo
 * card followed by the stories. Each captured intent is handed to the next component by hand, in
 * the order the app needs, because Robolectric does not run started services or deliver broadcasts
 * on its own. The test ends by replaying a card tap through the stack's pending-intent template
 * and checking which entry screen opens.
 */
package com.ralnedor.android.appwidgets.highlights;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.R;
import com.ralnedor.android.entries.HttpEntryActivity;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class HighlightsWidgetTest {

    @BeforeClass
    public static void contentServer() {
        // The server is started once for the class, before any test, so the download service has
        // stories to fetch.
        ContentServer.start();
    }

    @Test
    public void aNewWidgetDownloadsTheTopStoriesShowsThemAfterTheLogoAndATapOpensTheEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(HighlightsWidgetProvider.class, R.layout.highlights_widget);

        // Creating the widget makes the provider start the download service, and the first id in
        // that intent's id-array extra must be the new widget's id.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(id, download.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
        // onHandleIntent is called directly so the download runs synchronously, and its refresh
        // broadcast is already recorded when the next line reads it.
        Robolectric.buildIntentService(DownloadHighlightsService.class, download).create().get().onHandleIntent(download);
        Intent refresh = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(HighlightsWidgetProvider.class.getName(), refresh.getComponent().getClassName());
        new HighlightsWidgetProvider().onReceive(app, refresh);

        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(HighlightsWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        factory.onCreate();
        // Four views: the logo card at position 0 and three stories after it, so the first story
        // is at position 1.
        assertEquals(4, factory.getCount());
        View logo = factory.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals(R.id.stackWidgetItem, logo.getId());
        RemoteViews item = factory.getViewAt(1);
        item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD); // as the host's collection adapter marks it
        View first = item.apply(app, new FrameLayout(app));
        assertEquals("Coastal storm closes harbour towns", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("NEWS", ((TextView) first.findViewById(R.id.txtEntry)).getText().toString());
        // Running onDataSetChanged again must keep the count at four rather than appending the
        // stories a second time.
        factory.onDataSetChanged();
        assertEquals(4, factory.getCount());

        // a tap on the card: the host sends the stack's template, filled in by the card's response
        View stack = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.highlights_stack);
        // The card's RemoteResponse is stored as a view tag under the framework's fillInIntent id,
        // and its launch options supply the fill-in intent that is merged into the stack's
        // template PendingIntent.
        RemoteViews.RemoteResponse response = (RemoteViews.RemoteResponse) first
                .getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        ((PendingIntent) stack.getTag()).send(app, 0, response.getLaunchOptions(first).first);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HttpEntryActivity.class.getName(), opened.getComponent().getClassName());
        // The first story, entry 10101, opens as a content-server URL under the us edition.
        assertEquals(ContentServer.url() + "us/entry/10101", opened.getDataString());
        assertTrue(opened.getStringExtra("EXTRA_REFERRAL_URL") != null);
    }
}
