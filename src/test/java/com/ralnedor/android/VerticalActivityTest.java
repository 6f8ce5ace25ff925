/*
 * Drives the feedapp program's list screen under Robolectric against the content server. The tests
 * cover the first-run screens, deep-link intents, the sponsored row, and switching verticals from
 * the nav bar with pull to refresh. await and startList are shared helpers that
 * ThumbnailContentProviderTest also calls. Static app state such as first-run flags, the nav bar
 * and the current vertical outlives each test, so the tests set it explicitly before building
 * activities.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Article;
import com.ralnedor.android.library.feedapp.EditionList;
import com.ralnedor.android.library.feedapp.HPMenuCustomizerActivity;
import com.ralnedor.android.library.feedapp.InternationalPickerActivity;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class VerticalActivityTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** Runs the main looper until done holds (the app loads on background threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 2000 rounds. Each round advances the main looper's clock by 100 ms and sleeps
        // 10 ms of real time so background threads can finish, which gives at most about 20 s of
        // real time. The final assert makes a condition that never holds fail the test.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A later start of the app: no first-run screens; the list of the vertical is loaded. */
    public static ActivityController<VerticalActivity> startList(Intent intent) throws InterruptedException {
        // Marks the app as past its first run before the activity is built, since onResume decides
        // which first-run screens to open.
        AppHuffPost.app.isFirstRun = false;
        NavBar.resetNavBar(); // the bar outlives the app between tests
        ActivityController<VerticalActivity> c = Robolectric.buildActivity(VerticalActivity.class, intent).setup();
        // Waits until the adapter has at least one row, which may come from the cache before the
        // server's answer arrives.
        await(() -> c.get().getListAdapter().getCount() > 0);
        // rows from the cache can come first: the load that onResume posts 100 ms on runs now, not in the caller's steps
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return c;
    }

    static String row(VerticalActivity a, int position) {
        ListView list = a.getListView();
        // getView without a convertView builds a fresh row, so the title comes from the adapter's
        // data rather than from what is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void firstRunScreensOnePerResumeThenTheListOfTheChosenEdition() throws Exception {
        // These static flags carry over from earlier tests in the same class loader. Setting all
        // three to true makes this start look like the first one in a new process.
        for (String f : new String[] {"isToShowTabletApp", "isToInternationalPicker", "isToSetupFav"}) {
            Field flag = VerticalActivity.class.getDeclaredField(f);
            flag.setAccessible(true);
            flag.set(null, true); // a new process
        }
        ActivityController<VerticalActivity> c = Robolectric.buildActivity(VerticalActivity.class).setup();
        // The first resume starts only the edition picker. The customizer comes on a later resume,
        // one screen per resume.
        Intent picker = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(InternationalPickerActivity.class.getName(), picker.getComponent().getClassName());

        Activity p = Robolectric.buildActivity(InternationalPickerActivity.class, picker).setup().get();
        ((RadioButton) p.findViewById(R.id.rbUK)).setChecked(true);
        p.findViewById(R.id.btn_next).performClick();
        // Hands the picker's result to the list as the system would on return. The picker has
        // stored the UK edition by then.
        shadowOf(c.get()).receiveResult(picker, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(EditionList.UK, AppHuffPost.settings.getEdition());

        // Pausing then resuming is the return to the list, and it opens the next first-run screen.
        c.pause().resume();
        Intent customizer = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(HPMenuCustomizerActivity.class.getName(), customizer.getComponent().getClassName());
        Activity m = Robolectric.buildActivity(HPMenuCustomizerActivity.class, customizer).setup().get();
        m.findViewById(R.id.menu_customizer_done).performClick();
        shadowOf(c.get()).receiveResult(customizer, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());

        c.pause().resume();
        // Once the customizer is done, the next resume loads the list of the UK home vertical.
        await(() -> c.get().getListAdapter().getCount() > 0);
        assertEquals(Vertical.VerticalType.UK_Home, VerticalActivity.vertical.verticalType);
        assertEquals("Polls open in local elections", row(c.get(), 0));
        // No further screen is started, so the first run is over.
        assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void showAndBreakingNewsIntentsReEnterTheList() throws Exception {
        // The show link names the vertical in its path, so the list opens on Politics.
        VerticalActivity a = startList(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("huffpost://show/Politics/"))).get();
        assertEquals(Vertical.VerticalType.Politics, VerticalActivity.vertical.verticalType);
        assertEquals("Council votes to rebuild the sea wall", row(a, 0));

        // The breaking news link carries an encoded article address as its last segment. The list
        // must then start ArticleActivity with the BREAKINGNEWS sender type.
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("huffpost://breakingnews/Home/"
                + java.net.URLEncoder.encode("http://www.newsportal.example/2024/05/02/storm_n_101.html", "UTF-8"))));
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(ArticleActivity.SenderType.BREAKINGNEWS.ordinal(), article.getIntExtra(ArticleActivity.SENDER_TYPE, -1));
    }

    /** The front page's fourth row is the sponsored article, labelled so; a tap opens it with its sponsor's strip. */
    @Test
    public void sponsoredRowOnTheFrontPage() throws Exception {
        VerticalActivity a = startList(null).get();
        // Row 3 can show cached text first, so the test waits until the loaded title appears.
        await(() -> row(a, 3).equals("Summer festival announces its line-up"));
        ListView list = a.getListView();
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.sgc_label).getVisibility());
        ArticleActivity article = ArticleActivityTest.open(a, 3);
        assertEquals(View.VISIBLE, article.findViewById(R.id.sgc_layout).getVisibility());
        await(() -> ArticleActivityTest.page(article).contains("Twelve bands will play"));
    }

    /** A nav bar tap loads that vertical; pulling the list down refreshes it from the server. */
    @Test
    public void navBarSwitchesVerticalAndPullRefreshes() throws Exception {
        // This switch is static, so it is reset in finally and the other tests keep a list without
        // the pull header.
        PhoneMacros.isPullToRefresh = true;
        try {
            VerticalActivity a = startList(null).get();
            // The nav bar view holds a container whose first child holds the buttons. Each
            // button's tag is its VerticalType, which can be compared by identity because it is an
            // enum.
            android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.vertical_navbar)).getChildAt(0);
            android.view.ViewGroup buttons = (android.view.ViewGroup) bar.getChildAt(0);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                if (buttons.getChildAt(i).getTag() == Vertical.VerticalType.Entertainment) {
                    buttons.getChildAt(i).performClick();
                }
            }
            await(() -> VerticalActivity.vertical.verticalType == Vertical.VerticalType.Entertainment
                    && a.getListView().getAdapter().getCount() == 2);
            assertEquals("Summer festival announces its line-up", row(a, 1)); // row 0: the pull header

            // Clearing the recorded requests means the later check sees only requests made after
            // the pull.
            ContentServer.clearRequests();
            ListView list = a.getListView();
            // A press at y 10 followed 50 ms later by a release at y 400 is a downward drag of 390
            // pixels, which the list is expected to treat as a pull to refresh.
            list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            list.onTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 400, 0));
            // the banner's arrival may lay the rows out again and fetch their images meanwhile
            await(() -> ContentServer.requests().stream().anyMatch(r -> r.path.equals("/feeds/android/Entertainment.xml")));
        } finally {
            PhoneMacros.isPullToRefresh = false;
        }
    }
}
