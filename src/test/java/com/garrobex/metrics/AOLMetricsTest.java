/*
 * Checks that AOLMetrics passes every lifecycle, page view and event call to each agent in its
 * list, gets past a null entry, and sends clicks only to the data layer agent. One agent is a
 * dynamic proxy that records each call as its method name and arguments; the other is
 * DataLayerRecorder, which records the same strings. Both lists are compared after waiting for the
 * expected count and sorting, so neither the order nor the timing of delivery matters.
 */
package com.garrobex.metrics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Robolectric provides a real Application to use as the Context that the agents and AOLMetrics are
 * given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AOLMetricsTest {

    /** A data layer agent that only notes its calls. */
    static final class DataLayerRecorder extends DataLayerMetricsAgent {
        /**
         * Synchronized because the test reads the list while it waits for calls to arrive.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        DataLayerRecorder(Context context) {
            super(context);
        }

        /**
         * Each call is recorded as "name", "name arg" or "name arg meta", the same format the
         * proxy uses, so both lists can be compared with one expected list.
         */
        @Override public void click(String buttonName, Map<String, String> metaData) { calls.add("click " + buttonName + " " + metaData); }
        @Override public void click(String buttonName) { calls.add("click " + buttonName); }
        @Override public void event(String eventName, Map<String, String> metaData) { calls.add("event " + eventName + " " + metaData); }
        @Override public void event(String eventName) { calls.add("event " + eventName); }
        @Override public void init() { calls.add("init"); }
        @Override public void pageview(String pageViewName, Map<String, String> metaData) { calls.add("pageview " + pageViewName + " " + metaData); }
        @Override public void pageview(String pageName) { calls.add("pageview " + pageName); }
        @Override public void paused() { calls.add("paused"); }
        @Override public void resume(Context context) { calls.add("resume"); }
        @Override public void start(Context context) { calls.add("start"); }
        @Override public void stop(Context context) { calls.add("stop"); }
    }

    private static List<String> sorted(List<String> calls, int count) throws InterruptedException {
        // Waits until at least count calls are recorded, then sorts a copy so later additions
        // can't disturb the sort.
        com.ralnedor.android.Looping.until(() -> calls.size() >= count);
        List<String> copy = new ArrayList<>(calls);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void eachCallReachesEveryAgentAndClicksOnlyTheDataLayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> other = Collections.synchronizedList(new ArrayList<>());
        AOLMetrics.AOLMetricsAgent otherAgent = (AOLMetrics.AOLMetricsAgent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AOLMetrics.AOLMetricsAgent.class}, (proxy, method, args) -> {
                    // Context arguments are dropped: start(app) gives "start", init() gives
                    // "init", and pageview("us:news", meta) gives "pageview us:news {edition=us}".
                    other.add(method.getName() + (args == null || args[0] instanceof Context ? "" : " " + args[0])
                            + (args != null && args.length > 1 ? " " + args[1] : ""));
                    // Every proxied call returns null.
                    return null;
                });
        DataLayerRecorder dataLayer = new DataLayerRecorder(app);
        // The null in the middle checks that a missing agent doesn't stop the calls from reaching
        // the one after it.
        AOLMetrics metrics = new AOLMetrics(Arrays.asList(otherAgent, null, dataLayer));
        // A one-entry map prints as "{edition=us}", which is what the expected strings contain.
        Map<String, String> meta = Collections.singletonMap("edition", "us");

        metrics.init();
        metrics.start(app);
        metrics.resume(app);
        metrics.pageview("home");
        metrics.pageview("us:news", meta);
        metrics.event("share");
        metrics.event("share", meta);
        metrics.click("menu", meta);
        metrics.pause();
        metrics.stop(app);

        // Already in sorted order, to match what sorted returns.
        List<String> everyAgent = Arrays.asList("event share", "event share {edition=us}", "init", "pageview home",
                "pageview us:news {edition=us}", "paused", "resume", "start", "stop");
        List<String> withClick = new ArrayList<>(everyAgent);
        // "click" sorts before every other entry, so it goes at index 0.
        withClick.add(0, "click menu {edition=us}");
        // Ten calls reach the data layer: the nine every agent gets, plus the click.
        assertEquals(withClick, sorted(dataLayer.calls, 10));
        assertEquals(everyAgent, sorted(other, 9));
    }
}
