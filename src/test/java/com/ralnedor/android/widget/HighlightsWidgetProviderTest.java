/*
 * Robolectric tests of the highlights home-screen widget, run against a local content server that
 * is started once per class. The first test builds the widget's row factory, waits for the default
 * edition's cards, and renders a row. It then switches the edition preference and checks that the
 * row count follows. Last, it replays a row tap by merging the row's fill-in response into the
 * stack's template PendingIntent, handing the broadcast to the provider and checking that the
 * started activity opens the entry link through MainActivity. The second test checks that each
 * placed widget's empty view sends its own refresh.
 */
package com.ralnedor.android.widget;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.ralnedor.android.MainActivity;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.Preferences;
import com.ralnedor.android.R;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class HighlightsWidgetProviderTest {
    /**
     * Robolectric's application for the current test, used as the context for rendering rows,
     * sending intents and reading recorded broadcasts and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Test
    public void showsTheEditionsCardsAndOpensATappedOne() throws Exception {
        // The factory is taken straight from the service, so the test calls onCreate itself before
        // asking for any row.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(HighlightsWidgetService.class)
                .onGetViewFactory(new Intent());
        rows.onCreate();

        // The returned id is needed later to fetch this widget's own inflated layout when the tap
        // is replayed.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(HighlightsWidgetProvider.class, R.layout.highlights_widget);
        // Rows load asynchronously, so the test polls until the default edition gives six cards
        // instead of reading the count at once.
        RnHost.await(() -> rows.getCount() == 6);
        // getViewAt runs on a separate worker thread, not the test's main thread, and the future's
        // get blocks until the applied row view is ready.
        View row = Executors.newSingleThreadExecutor().submit(() -> rows.getViewAt(0).apply(app, null)).get();

        assertEquals("NEWS", ((TextView) row.findViewById(R.id.txtEntry)).getText().toString());
        assertEquals("Coastal storm closes harbour towns", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        // The row's image must already be a bitmap of width 320, which shows the card's picture
        // was loaded into the row and not only its text.
        assertEquals(320, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgEntry)).getDrawable()).getBitmap().getWidth());

        Preferences.getInstance().setPrefSelectedEdition("uk");
        // Changing the selected edition must make the factory reload; the uk edition gives four
        // rows.
        RnHost.await(() -> rows.getCount() == 4);

        View first = Executors.newSingleThreadExecutor().submit(() -> {
            RemoteViews item = rows.getViewAt(0);
            item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD); // as the host's collection adapter marks it
            return item.apply(app, null);
        }).get();
        // a tap on the row: the host sends the stack's template, filled in by the row's response
        View stack = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.highlights_stack);
        // The fill-in response is kept as a view tag under the framework's internal fillInIntent
        // id, which is looked up by name because it is not public API.
        RemoteViews.RemoteResponse response = (RemoteViews.RemoteResponse) first.findViewById(R.id.stackWidgetItem)
                .getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        ((PendingIntent) stack.getTag()).send(app, 0, response.getLaunchOptions(first).first);
        List<Intent> taps = shadowOf(app).getBroadcastIntents();
        // The newest recorded broadcast is the tap, and it is delivered by hand to a fresh
        // provider instance.
        new HighlightsWidgetProvider().onReceive(app, taps.get(taps.size() - 1)); // as the system delivers it
        Intent open = shadowOf(app).getNextStartedActivity();
        // The entry link uses the uk edition chosen above, so the tap must open a card from the
        // reloaded rows.
        String url = ContentServer.url() + "uk/entry/10201";
        // The link is expected unescaped inside the custom-scheme URI, after ref=widget.
        assertEquals("hpopenuri://?ref=widget&link=" + url, open.getDataString());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void eachPlacedWidgetRefreshesFromItsEmptyView() throws Exception {
        // Clearing the recorded requests means the count awaited at the end only covers requests
        // made during this test.
        ContentServer.clearRequests();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Two widgets are placed so the test can show each one refreshes independently.
        int[] ids = widgets.createWidgets(HighlightsWidgetProvider.class, R.layout.highlights_widget, 2);

        for (int id : ids) {
            widgets.getViewFor(id).findViewById(R.id.highlights_empty).performClick();
        }

        List<Intent> refreshes = shadowOf(app).getBroadcastIntents();
        // One broadcast per click shows that each widget's empty view carries its own refresh
        // intent.
        assertEquals(2, refreshes.size());
        for (Intent refresh : refreshes) { // as the system delivers them
            new HighlightsWidgetProvider().onReceive(app, refresh);
        }
        // The test passes only once three requests for the cards path have reached the server
        // since the clear.
        RnHost.await(() -> ContentServer.requests().stream().filter(r -> r.path.startsWith("/us/popular/cards")).count() == 3);
    }
}
