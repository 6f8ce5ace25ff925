/*
 * Opens an edition's section home under Robolectric, taps an entry in its first list, and checks
 * that each metrics agent saw the page and the tap. Beacons are found in the local content
 * server's request log, comScore views in a shadow list, IOL events in IOLSession.events, and
 * Adobe requests in the ADBMobile log. AT Internet views and Parse.ly's queue are read from the
 * agents themselves. Both tests share the manager singleton and the server, which runs for the
 * whole class; its request log is cleared each time a screen is opened.
 */
package com.ralnedor.android.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.atinternet.tracker.Screen;
import com.comscore.Analytics;
import com.parsely.parselyandroid.ParselyTracker;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.Start;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.RetrofitManager;
import com.ralnedor.android.databinding.FragmentSectionHomeBinding;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.sections.home.SectionFragment;
import com.ralnedor.android.sections.home.SectionHomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import contentserver.ContentServer;
import contentserver.ContentServer.Request;
import de.infonline.lib.IOLSession;

/** The fuzz program's metrics as RalneDorApplication sets them up: a section page and a tap on it reach the agents. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AOLMetricsManagerTest.ComScoreViews.class)
public class AOLMetricsManagerTest {

    /** comScore hands its events to native code, which the JVM can't load: this keeps the labels of its views. */
    @Implements(Analytics.class)
    public static class ComScoreViews {
        /**
         * Shared by both tests and never cleared, so the tests check it with contains rather than
         * by position.
         */
        static final List<Map<String, String>> views = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected static void notifyViewEventNative(Map<String, String> labels) {
            // Recording the labels replaces the native call entirely, so nothing is passed on to
            // native code.
            views.add(labels);
        }
    }

    /**
     * The one shared instance, so agent state such as AT Internet's recorded views carries over
     * between tests.
     */
    private final AOLMetricsManager manager = AOLMetricsManager.sInstance;

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * Polls until a request whose path starts with /metrics/<path>? carries param equal to value.
     * The match is stored in a one-element array because a lambda cannot assign a local; the
     * assignment inside the predicate is always true. For example, beacon("ping", "nm",
     * "de:section:news") matches a /metrics/ping?… request with nm=de:section:news. The trailing
     * "?" keeps "ping" from matching a longer path name.
     */
    private static Request beacon(String path, String param, String value) throws InterruptedException {
        Request[] found = new Request[1];
        Looping.until(() -> ContentServer.requests().stream().anyMatch(r -> r.path.startsWith("/metrics/" + path + "?")
                && value.equals(r.param(param)) && (found[0] = r) != null));
        return found[0];
    }

    /** The edition's home, with a tap on the entry of the given title in its first section's list. */
    private static ActivityController<SectionHomeActivity> openAndTap(String edition, String title) throws InterruptedException {
        // Cleared first so that beacon sees only the requests made by this screen.
        ContentServer.clearRequests();
        TestRalneDorApplication.chooseEdition(edition);
        ActivityController<SectionHomeActivity> screen = Robolectric.buildActivity(SectionHomeActivity.class).setup();
        SectionHomeActivity home = screen.get();
        // The fragment and its view are created after asynchronous loading, so the test loops
        // until both exist before reaching into the fragment's binding.
        Looping.until(() -> home.getCurrentFragment() instanceof SectionFragment && home.getCurrentFragment().getView() != null);
        RecyclerView list = ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) ((SectionFragment) home.getCurrentFragment()).viewHolder).binding).recyclerView;
        // Retries until a row whose texts contain the title is found and its click is handled.
        // performClick returns false when the row has no click listener, so the loop keeps running
        // until the row is bound with one.
        Looping.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                Start.texts(list.getChildAt(i), texts);
                if (texts.toString().contains(title)) {
                    return list.getChildAt(i).performClick();
                }
            }
            return false;
        });
        return screen;
    }

    @Test
    public void aSectionPageAndATapOnItsEntryReachEachAgentWithThePageAndEdition() throws Exception {
        // With debug on, the Adobe agent's queued requests are logged under ADBMobile, which the
        // ShadowLog check below reads.
        manager.adobeMetricsAgent.setDebug(true);
        ActivityController<SectionHomeActivity> home = openAndTap("de", "Sturm schließt die Häfen an der Küste");

        Request page = beacon("ping", "nm", "de:section:news");
        assertEquals("de", page.param("dL_edition"));
        assertEquals(ContentServer.url() + "de/section/news", page.param("dL_url"));
        // Map.of equality needs exactly these two labels, with no others.
        Looping.until(() -> ComScoreViews.views.contains(Map.of("name", "de:section:news", "dL_edition", "de")));
        Looping.until(() -> IOLSession.events.contains("ViewAppeared section/news null"));
        Looping.until(() -> ShadowLog.getLogsForTag("ADBMobile").stream().anyMatch(item -> item.msg.contains("Request Queued")
                && item.msg.contains("pageName=de%3Asection%3Anews") && item.msg.contains("edition=de")));
        assertTrue(manager.atInternetAgent.tracker.views.isEmpty()); // AT Internet counts the French edition only

        Request click = beacon("click", "ap_eid", "news");
        assertEquals("navbar", click.param("mlid"));
        assertEquals("10301", click.param("plid"));
        assertEquals("de", click.param("dL_edition"));
        assertEquals("de:section:news", click.param("t"));
        home.pause().stop(); // the session the screen started ends with it (the other test awaits its stop)
    }

    @Test
    public void theFrenchEditionsPagesReachATInternetWithTheirChaptersAndAnEntryReachesParselyWithItsUrlSentOnStop() throws Exception {
        ActivityController<SectionHomeActivity> home = openAndTap("fr", "Les bureaux de vote ouvrent pour les municipales");
        // Waits for AT Internet to record a view; the first one is the section page.
        Looping.until(() -> !manager.atInternetAgent.tracker.views.isEmpty());
        Screen screen = manager.atInternetAgent.tracker.views.get(0);
        assertEquals("fr:section:news", screen.name);
        assertEquals("section", screen.chapter1);
        assertEquals("news", screen.chapter2);

        Intent[] entry = new Intent[1];
        // The tap only records a started intent; the test then builds the entry activity from that
        // intent itself.
        Looping.until(() -> (entry[0] = shadowOf(home.get()).getNextStartedActivity()) != null);
        ActivityController<EntryViewActivity> page = Robolectric.buildActivity(EntryViewActivity.class, entry[0]).setup();
        String url = ContentServer.url() + "fr/entry/10401.html";
        // Parse.ly queues the entry's URL once the page has loaded.
        Looping.until(() -> ParselyTracker.queue.stream().anyMatch(e -> e.get("url").equals(url)));
        assertEquals("news-fr.example", manager.parselyTrackingAgent.parselyTracker.siteId);
        // the page's last load, its recirculation, is answered before the test ends
        Looping.until(() -> ContentServer.requests().stream().anyMatch(r -> r.path.contains("recirc"))
                && RetrofitManager.sInstance.httpClient.dispatcher().runningCallsCount() == 0);

        // the entry covers the home, then the reader leaves the app: the session stops and Parse.ly sends its queue
        home.pause().stop();
        // Stopping the last screen ends the session. The stop ping awaited next confirms that
        // before the test waits for Parse.ly's flush.
        page.pause().stop();
        beacon("ping", "ap_ev", "stop");
        Looping.until(() -> ParselyTracker.flushed.stream().anyMatch(e -> e.get("url").equals(url)));
    }
}
