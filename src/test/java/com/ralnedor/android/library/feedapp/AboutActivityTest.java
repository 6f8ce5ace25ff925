/*
 * Robolectric test of the About screen, opened from the list screen's About menu item. The screen
 * shows the app version and the other apps served by the local content server, with the running
 * app left out. A tap on an app starts a market link for that app's package.
 */
package com.ralnedor.android.library.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.PhoneAppHuffPost;
import com.ralnedor.android.R;
import com.ralnedor.android.VerticalActivity;
import com.ralnedor.android.VerticalActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class AboutActivityTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** About: the version and the other apps (this one left out); an app opens in the store. */
    @Test
    public void versionAndMoreAppsWithoutThisOne() throws Exception {
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        // Selecting the item starts About; the started intent is taken from the shadow and built
        // into a real activity.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txtVersionCenter)).getText().toString());
        ListView apps = (ListView) about.findViewById(R.id.lvApps);
        // The apps list is filled only after the server's answer arrives, so the test waits for
        // its adapter.
        VerticalActivityTest.await(() -> apps.getAdapter() != null);
        // Two apps remain once the running one is dropped from the served list.
        assertEquals(2, apps.getAdapter().getCount());
        // Each row's title view holds the app's name and description on two lines.
        String first = ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.txtArticleTitle)).getText().toString();
        assertEquals("Ralnedor Tablet\nThe news on a bigger screen.", first);

        // Clicking position 0, the tablet app, should start a view intent on a market link built
        // from that app's package.
        apps.performItemClick(null, 0, 0);
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=com.ralnedor.android.tablet", store.getDataString());
    }
}
