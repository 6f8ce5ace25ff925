/*
 * Reports foreground enter and exit to comScore and ignores every content event. The base class
 * calls onCreateSession once, before the first onActivityStart, so the app context is set before
 * any foreground report.
 */
package com.ralnedor.android.api.tracking;

import android.app.Application;
import android.content.Context;

import com.comscore.analytics.comScore;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;

import javax.inject.Inject;

/**
 * Passes the application context to Comscore when the session is created and
 * reports foreground enter/exit on activity start/stop.
 */
public class ComScoreAgent extends TrackingAgent {

    @Inject
    public ComScoreAgent(Application application, Settings settings) {
        super(application, settings);
    }

    @Override
    public void onCreateSession(Context context) {
        // The context argument is ignored; the injected Application is what comScore receives.
        comScore.setAppContext(application);
    }

    @Override
    public void onActivityStop(Context context) {
        comScore.onExitForeground();
    }

    @Override
    public void onActivityStart(Context context) {
        comScore.onEnterForeground();
    }

    /**
     * This agent reports no page, section or entry events; these four overrides do nothing.
     */
    @Override
    public void onPageView() {
    }

    @Override
    public void onSectionView(Section section) {
    }

    @Override
    public void onEntryView(Entry entry) {
    }

    @Override
    public void onEntryRead(Entry entry) {
    }
}
