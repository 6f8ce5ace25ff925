/*
 * Drives the agent's start, event, click, pageview and stop, each on a background thread, then
 * polls the content server's recorded requests until the expected beacon shows up. Between calls,
 * state lives in the static Metrics fields, reset before each test by reflection, and in the
 * metrics preferences. Those preferences keep the UNAUTHID cookie, SESSIONSTARTTS and the
 * first-launch flag. Order matters: events go out only between start and stop.
 */
package com.garrobex.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.garrobex.metrics.http.HttpCookie;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import contentserver.ContentServer.Request;

/** The data layer agent's beacons, through Metrics and HttpRequest, to the content server's /metrics/ paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerMetricsAgentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store the agent writes: cookies from server answers, the session start time and the
     * first-launch flag. The tests read it to wait on and to check those values.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, 0);
    private final DataLayerMetricsAgent agent = new DataLayerMetricsAgent(app);

    /**
     * One server serves the whole class; its recorded requests are cleared before each test
     * instead.
     */
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * A device without Play Services: the device id is the ANDROID_ID. A process starts with no metrics session open
     * and no cookie in memory; an earlier test's Application (the fuzz program's opens a session for its process) may
     * have left both.
     */
    @Before
    public void device() throws ReflectiveOperationException {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b3d4e6f");
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Both fields are private and static, so they outlive each test's Application and can only
        // be reset by name. Renaming either field makes this setup throw NoSuchFieldException.
        Field sessions = Metrics.class.getDeclaredField("mSessionCounter");
        sessions.setAccessible(true);
        sessions.setInt(null, 0);
        Field cookies = Metrics.class.getDeclaredField("sCookiesCache");
        cookies.setAccessible(true);
        ((Map<?, ?>) cookies.get(null)).clear();
        // Without this, beacon() could match a request left by the previous test.
        ContentServer.clearRequests();
    }

    /** The program calls its agents off the main thread (AOLMetrics): so does the test, and waits. */
    private static void offMain(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        com.ralnedor.android.Looping.until(done);
    }

    /**
     * Each poll scans every recorded request for the path prefix "/metrics/" + path + "?" and the
     * given parameter value, keeping the last match. For example, beacon("ping", "ap_ev", "start")
     * matches /metrics/ping?…&ap_ev=start. The one-element array lets the lambda hand its match
     * back.
     */
    private static Request beacon(String path, String param, String value) throws InterruptedException {
        Request[] found = new Request[1];
        await(() -> {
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
    public void sessionBeaconsCarryTheDeviceAndTheCookieTheServerGave() throws Exception {
        offMain(() -> agent.start(app));
        Request start = beacon("ping", "ap_ev", "start");
        assertEquals(MetricsUtil.getDeviceId(), start.param("ap_id"));
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), start.param("dm_w"));
        // Only the "MUNAUTHID=1.<device id>." prefix is checked; the part after the last dot is
        // not compared.
        assertTrue(start.header("Cookie").startsWith("MUNAUTHID=1." + MetricsUtil.getDeviceId() + "."));

        // the start ping's answer set UNAUTHID (a year's expiry): it is kept and goes with the next beacons
        await(() -> prefs.contains("UNAUTHID"));
        HttpCookie unauthId = HttpCookie.parseOneCookie(prefs.getString("UNAUTHID", null));
        // 300L makes the product long: 300 × 24 × 3600 × 1000 = 25,920,000,000 ms, which would
        // overflow int. The expiry must lie at least 300 days ahead.
        assertTrue(unauthId.expires > System.currentTimeMillis() + 300L * 24 * 3600 * 1000);

        // Three calls on one thread in this order; each beacon is then found by its own parameter
        // rather than by its arrival order.
        offMain(() -> {
            agent.event("share", Collections.singletonMap("dL_sec", "news"));
            agent.click("menu", new HashMap<>(Collections.singletonMap("mlid", "navbar")));
            agent.pageview("home");
        });
        Request event = beacon("ping", "nm", "share");
        assertEquals("news", event.param("dL_sec"));
        assertTrue(event.header("Cookie").contains("UNAUTHID=" + unauthId.value));
        assertEquals("navbar", beacon("click", "ap_eid", "menu").param("mlid"));
        // A page view goes to /metrics/vanity/ with the page name in ap_mk and also in the Referer
        // header.
        assertEquals("home", beacon("vanity/", "ap_mk", "home").header("Referer"));

        // the session length goes in whole seconds
        Thread.sleep(Math.max(0, prefs.getLong("SESSIONSTARTTS", 0) + 1100 - System.currentTimeMillis()));
        offMain(() -> agent.stop(app));
        assertNotNull(beacon("ping", "ap_ev", "stop").param("ap_ln"));

        // out of a session, events are not sent
        offMain(() -> agent.event("late"));
        // No request marks a dropped event, so the test waits 300 ms and then checks that no
        // recorded request has nm=late. This only covers that window.
        Thread.sleep(300);
        for (Request r : ContentServer.requests()) {
            assertFalse(r.path, "late".equals(r.param("nm")));
        }
    }

    @Test
    public void firstLaunchIsSentOnceAtTheFirstStart() throws Exception {
        // commit() writes synchronously, so the flag is in place before start reads it.
        prefs.edit().putBoolean(AOLMetrics.FIRST_TIME_APP_LAUNCH_ELIGIBLE, true).commit();

        offMain(() -> agent.start(app));
        beacon("ping", "nm", "firstLaunch");
        // The default true makes a missing key fail too; only an explicit false passes.
        assertFalse(prefs.getBoolean(AOLMetrics.FIRST_TIME_APP_LAUNCH_ELIGIBLE, true));
        // Waiting for the stop beacon keeps the test from ending with the stop request still in
        // flight.
        offMain(() -> agent.stop(app));
        beacon("ping", "ap_ev", "stop");
    }
}
