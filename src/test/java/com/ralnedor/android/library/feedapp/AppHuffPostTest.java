/*
 * Robolectric tests of the application object and its analytics and crash handling. They cover the
 * comScore start count, Google Analytics page views for a vertical's list, page-view tasks that
 * outlive a quickly left article screen, and a crash trace uploaded at the next start. Both
 * analytics classes expose public fields that the tests read: starts, hits and customVars. The
 * last test drives the uploader through the local content server's request log.
 */
package com.ralnedor.android.library.feedapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.comscore.analytics.Census;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.ralnedor.android.ArticleActivity;
import com.ralnedor.android.PhoneAppHuffPost;
import com.ralnedor.android.R;
import com.ralnedor.android.VerticalActivity;
import com.ralnedor.android.VerticalActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class AppHuffPostTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** Each start tells comScore; each showing of a vertical's list, also after the screen stopped, is a Google Analytics page view. */
    @Test
    public void analyticsOfTheStartAndOfAVertical() throws Exception {
        // Counted relative to the current size, since other tests in the class also start the app.
        int starts = Census.getInstance().starts.size();
        AppHuffPost.app.onCreate();
        assertEquals(starts + 1, Census.getInstance().starts.size());

        GoogleAnalyticsTracker ga = GoogleAnalyticsTracker.getInstance();
        ga.hits.clear();
        ActivityController<VerticalActivity> list = VerticalActivityTest.startList(null);
        VerticalActivityTest.await(() -> Collections.frequency(ga.hits, "/t/Android/US/Home/") == 2); // resumed, loaded
        // Custom variable slots 1 and 2 carry the vertical and page labels sent with these page
        // views.
        assertEquals("drd Vertical=drd Home", ga.customVars[1]);
        assertEquals("drd Page=Front", ga.customVars[2]);
        // A full stop and restart of the screen must add exactly one more page view, three in all.
        list.pause().stop().restart().start().resume();
        VerticalActivityTest.await(() -> Collections.frequency(ga.hits, "/t/Android/US/Home/") == 3);
    }

    /** Save and Remove, each left at once (the screen's stop stops the tracker): the page views' tasks run on without a crash. */
    @Test
    public void pageViewTasksOfSaveAndRemoveSurviveAQuickBack() throws Exception {
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        // Opens the list's second row as an article.
        list.onListItemClick(list.getListView(), null, 1, 1);
        ActivityController<ArticleActivity> article = Robolectric.buildActivity(ArticleActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // The save item acts on currentArticle, so it must be loaded before the loop.
        VerticalActivityTest.await(() -> article.get().currentArticle != null);
        List<Thread> tasks = Collections.synchronizedList(new ArrayList<>());
        ShadowPausedAsyncTask.overrideExecutor(r -> { // each task on its own thread, as a pool runs them side by side
            Thread t = new Thread(r);
            tasks.add(t);
            t.start();
        });
        for (int i = 0; i < 30; i++) { // save, remove, save...
            article.get().onOptionsItemSelected(new RoboMenuItem(R.id.saveArticle));
            article.pause().stop().restart().start().resume(); // left at once, and opened again
        }
        // Iterates over a copy, because the synchronized list can still grow while the threads are
        // joined.
        for (Thread t : tasks.toArray(new Thread[0])) {
            t.join();
        }
        // An empty stacktraces folder means none of the page-view tasks crashed.
        assertEquals(List.of(), List.of(new File(article.get().getFilesDir(), "stacktraces").list()));
    }

    /** A crash's trace is kept and, at the next start, uploaded to the crash-log server. */
    @Test
    public void crashTraceUploadedAtTheNextStart() throws Exception {
        // The exception is left uncaught on a plain thread so it reaches the default uncaught
        // handler; joining makes sure that handler has run before the restart.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("the list fell over");
        });
        crash.start();
        crash.join();
        // Cleared so that only requests from this start are searched.
        ContentServer.clearRequests();
        AppHuffPost.app.onCreate();
        // The body is form-encoded, so the message's spaces appear as plus signs.
        VerticalActivityTest.await(() -> ContentServer.requests().stream().anyMatch(r -> r.method.equals("POST")
                && r.path.equals("/mobile/crash_log_upload.php") && r.body.contains("the+list+fell+over")));
    }
}
