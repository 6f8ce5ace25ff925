/*
 * Robolectric tests of the single-entry screen's launch paths: a web link, a notification intent,
 * a search launch and a link to no entry. Each is checked through the entry shown, the share
 * intent, or where Up leads. The open helper builds and sets up the activity and waits for its
 * entry page, so callers can read page state at once.
 */
package com.ralnedor.android.entry;

import android.content.Intent;
import android.net.Uri;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.sections.home.SectionHomeActivity;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleEntryActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    static SingleEntryActivity open(Intent intent) throws Exception {
        SingleEntryActivity activity = Robolectric.buildActivity(SingleEntryActivity.class, intent).setup().get();
        // The entry page is attached after setup, and the tests' getEntryPage calls rely on this
        // wait.
        Looping.until(() -> activity.getEntryPage() != null);
        return activity;
    }

    @Test
    public void aDeepLinkOrAPushOpensItsEntryWithItsShareButton() throws Exception {
        // The entry id is taken from the link's path, so 10103 is expected back.
        SingleEntryActivity link = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.newsapp.example/us/entry/10103"))
                .setClass(RuntimeEnvironment.getApplication(), SingleEntryActivity.class));
        assertEquals("10103", link.getCurrentEntryId());
        // Share is pressed only once the entry's data is stored, since the shared text depends on
        // the loaded entry.
        Looping.until(() -> link.getEntryPage().getPage().getEntryDataController().hasStoredData());
        link.findViewById(R.id.shareFab).performClick();
        // The share button starts a chooser, and the actual send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(link).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared address is the content server's base URL followed by edition, entry id and
        // .html, here us/entry/10103.html.
        assertEquals(ContentServer.url() + "us/entry/10103.html", share.getStringExtra(Intent.EXTRA_TEXT));

        SingleEntryActivity push = open(SingleEntryActivity.getNotificationLaunchIntent(RuntimeEnvironment.getApplication(), "10102", "us"));
        assertEquals("10102", push.getCurrentEntryId());
        // The edition given to the notification intent reaches the loaded entry.
        assertEquals("us", push.getEntryPage().getEntry().getEdition_id());
    }

    @Test
    public void upGoesHomeExceptFromSearchWhichItLeavesForTheResults() throws Exception {
        SingleEntryActivity search = open(SingleEntryActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "10103", "us",
                SingleEntryActivity.Type.SEARCH));
        // Launched from search, Up only finishes, returning to the results below it, and starts no
        // new screen.
        shadowOf(search).clickMenuItem(android.R.id.home);
        assertTrue(search.isFinishing());
        assertNull(shadowOf(search).getNextStartedActivity());

        SingleEntryActivity click = open(SingleEntryActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "10103", "us"));
        shadowOf(click).clickMenuItem(android.R.id.home);
        // A launch of any other type goes to the section home on Up.
        assertEquals(SectionHomeActivity.class.getName(), shadowOf(click).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkToNoEntryOpensTheHomeInstead() throws Exception {
        SingleEntryActivity activity = Robolectric.buildActivity(SingleEntryActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://m.newsapp.example/us/section/news")).setClass(RuntimeEnvironment.getApplication(), SingleEntryActivity.class)).setup().get();
        // A link whose path names a section rather than an entry makes the screen finish after
        // setup, so the test waits for that before checking the started home.
        Looping.until(activity::isFinishing);
        assertEquals(SectionHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
