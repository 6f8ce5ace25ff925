/*
 * Base class for tracking agents: it holds the current edition key and a session flag, and turns
 * AnalyticsManager's lifecycle calls into subclass hooks. Sessions are created lazily:
 * onEditionChanged creates the session the first time the agent is enabled, then starts the
 * activity. onStop and onTerminate forward only after a session exists. onStart is
 * onEditionChanged with the edition read from settings, so every start checks isEnabled again.
 */
package com.ralnedor.android.api.tracking;

import android.app.Application;
import android.content.Context;

import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;

import javax.inject.Inject;

public abstract class TrackingAgent {
    protected static final HPLog log = new HPLog(TrackingAgent.class);

    protected final Application application;

    protected final Settings settings;

    /**
     * Null until the first onStart or onEditionChanged; until then isGerman is false.
     */
    protected String editionKey;

    private boolean isSessionCreated;

    @Inject
    public TrackingAgent(Application application, Settings settings) {
        this.application = application;
        this.settings = settings;
    }

    public void onApplicationCreate(Application application) {
        // Only the flag is reset here; the application argument is not read.
        isSessionCreated = false;
    }

    public void onStart(Context context) {
        onEditionChanged(context, settings.getEditionKey());
    }

    public void onStop(Context context) {

        if (isSessionCreated)
            onActivityStop(context);
    }

    protected void onTerminate() {

        if (isSessionCreated)
            onTerminateSession();
    }

    public void onEditionChanged(Context context, String editionKey) {

        // Stored before isEnabled is checked, because subclasses may base enablement on it, as
        // isGerman does.
        this.editionKey = editionKey;

        if (isEnabled()) {
            // Creates a session at most once per flag reset. For example, the German agent creates
            // its session on a switch from "en" to "de", and switching back to "en" does not end
            // it.
            if (!isSessionCreated) {
                onCreateSession(context);
                isSessionCreated = true;
            }
            onActivityStart(context);
        }
    }

    abstract public void onCreateSession(Context context);

    /**
     * The default does nothing; agents that have a session-end step override it.
     */
    public void onTerminateSession() {
    }

    abstract public void onActivityStart(Context context);

    abstract public void onActivityStop(Context context);

    abstract public void onPageView();

    abstract public void onSectionView(Section section);

    abstract public void onEntryView(Entry entry);

    abstract public void onEntryRead(Entry entry);

    protected boolean isGerman() {
        return "de".equals(editionKey);
    }

    public boolean isEnabled() {
        return true;
    }
}
