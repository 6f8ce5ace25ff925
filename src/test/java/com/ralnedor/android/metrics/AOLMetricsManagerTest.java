package com.ralnedor.android.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.atinternet.tracker.Screen;
import com.parsely.parselyandroid.ParselyTracker;
import com.ralnedor.android.Looping;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.edition.list.EditionListDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.sections.SectionApiResponse;
import com.ralnedor.android.sections.SectionDataController;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.utils.PendingSectionDataUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import contentserver.ContentServer;
import contentserver.ContentServer.Request;
import de.infonline.lib.IOLSession;

/** The fuzz program's metrics, as RalneDorApplication sets them up: page views and clicks reach the agents. */
@RunWith(RobolectricTestRunner.class)
public class AOLMetricsManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AOLMetricsManager manager = AOLMetricsManager.sInstance;

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** The edition picker's choice, from the edition list the server gives. */
    private static void select(String id) throws InterruptedException {
        EditionListDataController editions = DataControllerManager.getDataController(EditionListDataController.class);
        editions.requestData();
        Looping.until(() -> editions.getStoredData().getResults() != null);
        for (EditionInfo edition : editions.getStoredData().getResults()) {
            if (edition.getId().equals(id)) {
                DataControllerManager.getDataController(SelectedEditionDataController.class).storeEditionFromSelectAnEditionFragment(edition);
            }
        }
    }

    /** The edition's news section as its screen loads it. */
    private SectionApiResponse news(String edition) throws InterruptedException {
        Section section = new Section();
        section.id = "news";
        section.type = "section";
        section.edition_id = edition;
        section.link = ContentServer.url() + edition + "/section/news";
        SectionDataController controller = new SectionDataController(app, DataControllerManager.getBaseUrl(), section);
        controller.requestData();
        Looping.until(() -> !controller.getStoredData().isEmpty());
        return controller.getStoredData();
    }

    private static Request beacon(String path, String param, String value) throws InterruptedException {
        Request[] found = new Request[1];
        Looping.until(() -> {
            for (Request r : ContentServer.requests()) {
                if (r.path.startsWith("/metrics/" + path + "?") && value.equals(r.param(param))) {
                    found[0] = r;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void pageViewAndClickReachEachAgentWithThePageAndEdition() throws Exception {
        manager.adobeMetricsAgent.setDebug(true);
        beacon("ping", "ap_ev", "start"); // the session the application started
        select("de");
        SectionApiResponse r = news("de");
        System.out.println("DBG ivw=" + r.tracking.ivw + " om=" + r.tracking.omniture + " german=" + EditionInfo.isGerman() + " init=" + manager.useMetrics());
        PendingSectionDataUtils.trackEntryViewInternal(r);
        Thread.sleep(3000);
        System.out.println("DBG events=" + IOLSession.events + " " + IOLSession.sessionRunning + " " + IOLSession.offerIdentifier);

        Request page = beacon("ping", "nm", "de:section:news");
        assertEquals("de", page.param("dL_edition"));
        assertEquals(ContentServer.url() + "de/section/news", page.param("dL_url"));
        Looping.until(() -> IOLSession.events.contains("ViewAppeared section/news null"));
        Looping.until(() -> ShadowLog.getLogsForTag("ADBMobile").stream().anyMatch(item -> item.msg.contains("Request Queued")
                && item.msg.contains("pageName=de:section:news") && item.msg.contains("edition=de")));

        manager.trackRootClick("navbar", "hamburger", "options", "Pen Icon", null);
        Request click = beacon("click", "ap_eid", "Pen Icon");
        assertEquals("navbar", click.param("mlid"));
        assertEquals("de", click.param("dL_edition"));
        assertTrue(manager.atInternetAgent.tracker.views.isEmpty()); // AT Internet counts the French edition only
    }
}
