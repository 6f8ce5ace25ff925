/*
 * Exercises the slideshow screens under Robolectric with feeds from the local ContentServer: the
 * list reached from the front page's menu, a slideshow's fling gallery, pan view and comments
 * link, a slideshow the server lacks, a refresh with a broken feed entry, a slideshow left before
 * its load runs, and the ten-picture help slideshow. openSlideshowList is the shared entry point,
 * and text reads a TextView's current string.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.FbDialog;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.WebFetch;
import com.ralnedor.android.library.widgets.HPGallery;

import org.json.JSONArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class SlideshowActivityTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The front page's menu opens the slideshow list; returns it once its two slideshows show. */
    static SlideshowListActivity openSlideshowList() throws Exception {
        // The slideshow list is opened from the intent the front page's menu starts, and the wait
        // for a count of 2 makes sure the feed has arrived before the caller uses the rows.
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.slideshow_menu_item));
        SlideshowListActivity s = Robolectric.buildActivity(SlideshowListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        VerticalActivityTest.await(() -> s.getListAdapter() != null && s.getListAdapter().getCount() == 2);
        return s;
    }

    /** The menu's slideshow list opens a slideshow: its slides, flung through, a long press to pan, its comments. */
    @Test
    public void slideshowFromTheListFlungPannedAndItsComments() throws Exception {
        SlideshowListActivity s = openSlideshowList();
        ListView rows = s.getListView();
        // The adapter builds the first row's view directly, so its title can be read without a
        // laid-out list.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Coastal Storm", ((TextView) row.findViewById(R.id.title)).getText().toString());

        s.onListItemClick(rows, row, 0, 0);
        // The slideshow is built from the intent the list row started.
        SlideshowActivity show = Robolectric.buildActivity(SlideshowActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        HPGallery gallery = (HPGallery) show.findViewById(R.id.slideshow_flingGallery);
        VerticalActivityTest.await(() -> gallery.getAdapter() != null);
        assertEquals(2, gallery.getCount());
        assertEquals("1/2", text(show, R.id.slideshow_txtProgress));
        // A negative x velocity moves to the next slide, updating the progress text from 1/2 to
        // 2/2.
        gallery.onFling(null, null, -2000f, 0f);
        assertEquals("2/2", text(show, R.id.slideshow_txtProgress));
        gallery.onFling(null, null, -2000f, 0f); // no slide after the last
        assertEquals("2/2", text(show, R.id.slideshow_txtProgress));

        // A long press swaps the gallery for the pannable centre image.
        gallery.onLongPress(null);
        assertEquals(View.VISIBLE, show.findViewById(R.id.slideshowImgCenter).getVisibility());
        assertEquals(View.INVISIBLE, gallery.getVisibility());
        View pan = show.findViewById(R.id.slideshowImgCenter);
        pan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A move of only 5 and 2 pixels between down and up counts as a tap, not a pan.
        pan.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 105, 102, 0)); // a tap goes back
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(View.INVISIBLE, pan.getVisibility());

        show.onOptionsItemSelected(new RoboMenuItem(R.id.comment));
        Intent comments = shadowOf(show).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // Comments are addressed by the slideshow's entry id, 10101.
        assertEquals(10101, comments.getIntExtra(CommentActivity.ENTRYID, -1));
    }

    /** A slideshow the server doesn't have loads no slide; sharing it on Facebook then does nothing. */
    @Test
    public void aSlideshowThatFailsToLoadSharesNothing() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SlideshowActivity.class)
                .putExtra(SlideshowActivity.SLIDESHOW_URL, ContentServer.url() + "entry/slideshow/2024/99/99");
        SlideshowActivity show = Robolectric.buildActivity(SlideshowActivity.class, open).setup().get();
        HPGallery gallery = (HPGallery) show.findViewById(R.id.slideshow_flingGallery);
        // The wait ends when the adapter is set, which happens even when nothing loaded.
        VerticalActivityTest.await(() -> gallery.getAdapter() != null);
        assertEquals(0, gallery.getCount());
        show.onOptionsItemSelected(new RoboMenuItem(R.id.facebook));
        assertFalse(ShadowDialog.getLatestDialog() instanceof FbDialog);
    }

    /** A refresh whose feed has an entry without a field: the list shows the entries before it, in step with them. */
    @Test
    public void refreshWithAnEntryLackingAField() throws Exception {
        SlideshowListActivity s = openSlideshowList();
        // Fetches the same feed the list used and drops the second entry's permalink, making it
        // the entry that lacks a field.
        JSONArray feed = new JSONArray(WebFetch.fetchFromString(Common.URLs.slideshowList));
        feed.getJSONObject(1).remove("permalink");
        s.updateSlideshowList(feed); // as the refresh's fetch hands it over
        // Runs the UI work the update posted to the main looper before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, s.getListView().getCount());
        // Both the adapter count and the number of child views are 1, so the shown rows match the
        // adapter's data.
        assertEquals(1, s.getListView().getChildCount());
        assertEquals("Coastal Storm", ((TextView) s.getListView().getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /** Left before its load has run (the app's tasks run one at a time): the load is dropped, the slides stay cleared. */
    @Test
    public void slideshowLeftBeforeItsLoadRuns() throws Exception {
        SlideshowListActivity s = openSlideshowList();
        ListView rows = s.getListView();
        s.onListItemClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        // busy keeps a first task waiting on AsyncTask's serial executor so the slideshow's load
        // queues behind it; done marks when the load has finished.
        CountDownLatch busy = new CountDownLatch(1), done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ActivityController<SlideshowActivity> show = Robolectric.buildActivity(SlideshowActivity.class, shadowOf(s).getNextStartedActivity()).setup();
        HPGallery gallery = (HPGallery) show.get().findViewById(R.id.slideshow_flingGallery);
        // The activity is taken through pause, stop and destroy while its load is still queued.
        show.pause().stop().destroy();
        // Releasing the blocking task lets the queued load run now, after the activity is gone.
        busy.countDown();
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown); // runs after the load
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
        // The load ran after destruction yet left no slides and no adapter.
        assertTrue(gallery.galleryParams.slides.isEmpty());
        assertNull(gallery.getAdapter());
    }

    /** The help pictures: ten, each with its title; the last is the offline one. */
    @Test
    public void helpSlideshowOfTenPictures() throws Exception {
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.feature));
        Activity help = Robolectric.buildActivity(HelpSlideshowActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        HPGallery gallery = (HPGallery) help.findViewById(R.id.slideshow_flingGallery);
        assertEquals("1/10", text(help, R.id.slideshow_txtProgress));
        assertEquals(help.getString(R.string.help_title_0), text(help, R.id.slideshow_txtTitle));
        // Nine flings move from picture 1 to 10.
        for (int i = 0; i < 9; i++) {
            gallery.onFling(null, null, -2000f, 0f);
        }
        assertEquals("10/10", text(help, R.id.slideshow_txtProgress));
        assertEquals(help.getString(R.string.help_title_9), text(help, R.id.slideshow_txtTitle));
        assertEquals(help.getString(R.string.help_caption_9), text(help, R.id.slideshow_txtCaption));
        // A positive velocity moves back one picture, to 9/10.
        gallery.onFling(null, null, 2000f, 0f);
        assertEquals("9/10", text(help, R.id.slideshow_txtProgress));
        assertTrue(help.findViewById(R.id.slideshow_txtCaption).getVisibility() == View.VISIBLE);
    }
}
