/*
 * Reports page views to the IVW measurement under the German edition and starts the INFOnline
 * session lazily. isEnabled gates start and pageview: it checks the edition and, the first time
 * the check passes, initialises and starts the session and sets sessionStarted. stop reads only
 * that flag, so once a session has started, activity stops are reported even if the edition has
 * changed since.
 */
package com.ralnedor.android.metrics;

import android.content.Context;

import com.garrobex.metrics.AOLMetrics;
import com.ralnedor.android.edition.EditionInfo;

import java.util.Map;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;

/**
 * Reports page views to the IVW measurement (INFOnline) while the selected edition is the German one: the page's
 * IVW code (cp) as a view. The session starts with the first call under that edition.
 */
public final class IVWTrackingAgent implements AOLMetrics.AOLMetricsAgent {

    private static final String OFFER_ID = "IVW_OFFER_ID_PLACEHOLDER";

    private final Context context;
    /**
     * Set only by isEnabled and never cleared; isEnabled is synchronized so that the session is
     * initialised once.
     */
    private boolean sessionStarted;

    public IVWTrackingAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    private synchronized boolean isEnabled() {
        if (!EditionInfo.isGerman()) {
            return false;
        }
        if (!sessionStarted) {
            IOLSession.initIOLSession(context, OFFER_ID);
            IOLSession.startSession();
            sessionStarted = true;
        }
        return true;
    }

    @Override
    public String getAgentName() {
        return IVWTrackingAgent.class.getSimpleName();
    }

    @Override
    public void init() {
    }

    @Override
    public void start(Context context) {
        if (isEnabled()) {
            IOLSession.onActivityStart();
        }
    }

    @Override
    public void stop(Context context) {
        // No session is opened before the first enabled start or page view, so before then there
        // is nothing to stop.
        if (sessionStarted) {
            IOLSession.onActivityStop();
        }
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void paused() {
    }

    /**
     * @param cp the page's IVW code
     */
    @Override
    public void pageview(String cp) {
        if (isEnabled()) {
            IOLSession.logEvent(IOLEventType.ViewAppeared, cp, null);
        }
    }

    @Override
    public void pageview(String cp, Map<String, String> map) {
        // The map is dropped; only the code is sent.
        pageview(cp);
    }

    /**
     * Events and clicks are not IVW's.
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
