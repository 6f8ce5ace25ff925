/*
 * Fans app lifecycle and content events out to three tracking agents (comScore, Omniture and
 * German), held by one injected singleton. Lifecycle calls (onStart, onStop and onEditionChanged)
 * reach every agent, and each agent decides for itself whether it has a session. The track methods
 * reach only the agents whose isEnabled is true at the moment of the call. The array order fixes
 * the order in which every call reaches the agents.
 */
package com.ralnedor.android.api.tracking;

import android.app.Application;
import android.content.Context;

import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AnalyticsManager {
    private static final HPLog log = new HPLog(AnalyticsManager.class);

    private final TrackingAgent[] agents;

    @Inject
    public AnalyticsManager(Application application, ComScoreAgent comScore,
            OmnitureAgent omniture, GermanAgent german) {
        agents = new TrackingAgent[] {
                comScore, omniture, german
        };

        // Resets each agent's session flag before any start, so the first enabled onStart creates
        // the sessions.
        for (TrackingAgent e : agents) {
            e.onApplicationCreate(application);
        }
    }

    /**
     * Each agent reads the edition from settings and starts its activity, creating its session on
     * first use.
     */
    public void onStart(Context context) {
        for (TrackingAgent e : agents) {
            e.onStart(context);
        }
    }

    public void onStop(Context context) {
        for (TrackingAgent e : agents) {
            e.onStop(context);
        }
    }

    public void onEditionChanged(Context context, String editionKey) {
        for (TrackingAgent e : agents) {
            e.onEditionChanged(context, editionKey);
        }
    }

    public void trackPageView() {
        log.i("trackPageView");
        for (TrackingAgent e : agents) {
            // Checked on each call, because an agent's enablement can change with the edition key.
            if (e.isEnabled())
                e.onPageView();
        }
    }

    public void trackViewEntry(Entry entry) {
        log.i("trackViewEntry");
        for (TrackingAgent e : agents) {
            if (e.isEnabled())
                e.onEntryView(entry);
        }
    }

    public void trackReadEntry(Entry entry) {
        log.i("trackReadEntry");
        for (TrackingAgent e : agents) {
            if (e.isEnabled())
                e.onEntryRead(entry);
        }
    }

    public void trackViewSection(Section section) {
        log.i("trackViewSection");
        for (TrackingAgent e : agents) {
            if (e.isEnabled())
                e.onSectionView(section);
        }
    }
}
