/*
 * Drives the 4x1 home-screen widget through its broadcasts. WidgetHost forwards each provider-wide
 * update to every bound id, so the views of widget 7 can be read back. start binds the id and
 * sends APPWIDGET_UPDATE. receive gives a broadcast to the provider and runs the update service it
 * starts on the test thread. tap clicks a widget button and feeds the broadcast it sent back
 * through receive, so each step returns the freshly rebuilt views. The tests page through
 * verticals with and without a network and open a vertical from the title.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import contentserver.ContentServer;

/**
 * Registering WidgetHost here makes every AppWidgetManager in these tests use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class, shadows = HuffPostExpressWidgetTest.WidgetHost.class)
public class HuffPostExpressWidgetTest {
    /** The home screen's part: an update of a provider's views reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @RealObject
        AppWidgetManager real;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Sends the views to each id bound to the provider through the per-id call, whose
            // result getViewFor reads.
            real.updateAppWidget(real.getAppWidgetIds(provider), views);
        }
    }

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /**
     * The one widget id bound in start and read in receive.
     */
    private static final int ID = 7;

    /** The provider gets a broadcast; the update service it starts runs as the system would run it. */
    private static View receive(Intent broadcast) {
        Application app = RuntimeEnvironment.getApplication();
        new HuffPostExpressWidget_4by1().onReceive(app, broadcast);
        Intent work = shadowOf(app).getNextStartedService();
        // onHandleIntent is called directly, so the widget has its new views when this returns.
        Robolectric.buildIntentService(HuffPostExpressWidget.UpdateService.class, work).create().get().onHandleIntent(work);
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(ID);
    }

    /** A tap on a button of the widget. */
    private static View tap(View widget, int button) {
        widget.findViewById(button).performClick();
        // The click fires the button's broadcast; the last one recorded is the one just sent.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return receive(sent.get(sent.size() - 1));
    }

    private static String title(View widget) {
        // Title and vertical name joined with " / ", so one assertion covers both fields.
        return ((TextView) widget.findViewById(R.id.widget_txt_title)).getText() + " / "
                + ((TextView) widget.findViewById(R.id.widget_txt_verticalname)).getText();
    }

    private static View start() {
        Application app = RuntimeEnvironment.getApplication();
        // The bind must come first, or getAppWidgetIds in WidgetHost finds no id to update.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(ID, new ComponentName(app, HuffPostExpressWidget_4by1.class));
        return receive(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {ID}));
    }

    /** Offline, the widget pages through the headlines it fetched last, with the "not available" picture. */
    @Test
    public void offlineShowsTheCachedHeadlinesWithoutPictures() {
        View widget = start();
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Next still reaches Politics offline, so the headlines fetched by start are reused.
        widget = tap(widget, R.id.widget_btn_next);
        assertEquals("Council votes to rebuild the sea wall / RALNEDOR POLITICS", title(widget));
        assertEquals(96, ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.widget_img_main)).getDrawable()).getBitmap().getWidth());
    }

    /** The widget starts at Home; next and previous page through the verticals that have a headline, back past the first. */
    @Test
    public void headlineOfAVerticalThenNextAndPreviousRoundTheList() {
        Application app = RuntimeEnvironment.getApplication();
        View widget = start();
        assertEquals("Storm: what to do when the power goes out / RALNEDOR HOME", title(widget));
        // Online, the main image holds a fetched bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) widget.findViewById(R.id.widget_img_main)).getDrawable()).getBitmap());

        widget = tap(widget, R.id.widget_btn_next);
        assertEquals("Council votes to rebuild the sea wall / RALNEDOR POLITICS", title(widget));
        widget = tap(widget, R.id.widget_btn_previous);
        assertEquals("Storm: what to do when the power goes out / RALNEDOR HOME", title(widget));
        // Previous from Home, the first, wraps round to the last vertical with a headline,
        // Entertainment.
        widget = tap(widget, R.id.widget_btn_previous);
        assertEquals("Summer festival announces its line-up / RALNEDOR ENTERTAINMENT", title(widget));

        widget.findViewById(R.id.widget_txt_title).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(VerticalActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the title opens the vertical list with a show link naming the vertical on
        // screen.
        assertEquals("huffpost://show/Entertainment/", open.getDataString());
    }
}
