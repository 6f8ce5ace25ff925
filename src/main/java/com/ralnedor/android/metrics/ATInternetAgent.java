/*
 * Sends a page view to AT Internet for each page shown under the French edition, and does nothing
 * else. Each pageview adds a new screen to the tracker, names it after the page, copies up to
 * three chapters from the map and sends it. The one-argument form takes the same path with no map.
 * Every other callback is empty.
 */
package com.ralnedor.android.metrics;

import android.content.Context;

import com.atinternet.tracker.Screen;
import com.atinternet.tracker.Tracker;
import com.garrobex.metrics.AOLMetrics;
import com.ralnedor.android.edition.EditionInfo;

import java.util.Map;

/**
 * Reports page views to AT Internet while the selected edition is the French one: a screen named after the page,
 * with the chapters of the page's AT Internet map ("chapter1" to "chapter3").
 */
public final class ATInternetAgent implements AOLMetrics.AOLMetricsAgent {

    /**
     * Built once from the application context, so the agent holds on to no activity.
     */
    public final Tracker tracker;

    public ATInternetAgent(Context context) {
        tracker = new Tracker(context.getApplicationContext());
    }

    @Override
    public String getAgentName() {
        return ATInternetAgent.class.getSimpleName();
    }

    @Override
    public void pageview(String pageName, Map<String, String> map) {
        // The edition is checked on every call, so switching editions turns the reporting on or
        // off at once.
        if (!EditionInfo.isFrench()) {
            return;
        }
        Screen screen = tracker.Screens().add();
        screen.setName(pageName);
        // Without a map no chapters are set; a map that lacks a key gives that chapter null.
        if (map != null) {
            screen.setChapter1(map.get("chapter1"));
            screen.setChapter2(map.get("chapter2"));
            screen.setChapter3(map.get("chapter3"));
        }
        screen.sendView();
    }

    @Override
    public void pageview(String pageName) {
        pageview(pageName, null);
    }

    @Override
    public void init() {
    }

    @Override
    public void start(Context context) {
    }

    @Override
    public void stop(Context context) {
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void paused() {
    }

    /**
     * Events and clicks are not sent to AT Internet.
     */
    @Override
    public void event(String s, Map<String, String> map) {
    }

    @Override
    public void event(String s) {
    }

    @Override
    public void click(String s, Map<String, String> map) {
    }

    @Override
    public void click(String s) {
    }
}
