/*
 * Reports to the IOLSession library only when the edition key is "de". Because isEnabled follows
 * the edition, the base class creates and starts the session only once the German edition is
 * active, and AnalyticsManager skips this agent's content events in other editions. Entry and
 * section views are logged as ViewAppeared events carrying the item's ivw code. Page views and
 * entry reads are ignored.
 */
package com.ralnedor.android.api.tracking;

import android.app.Application;
import android.content.Context;

import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;

import javax.inject.Inject;

public class GermanAgent extends TrackingAgent {
    private static final HPLog log = new HPLog(GermanAgent.class);

    private static final String OFFER_ID = "IVW_OFFER_ID_PLACEHOLDER";

    @Inject
    public GermanAgent(Application application, Settings settings) {
        super(application, settings);
    }

    @Override
    public boolean isEnabled() {
        return isGerman();
    }

    @Override
    public void onCreateSession(Context context) {
        // The session must be initialised with the offer id before startSession is called.
        IOLSession.initIOLSession(application, OFFER_ID);
        IOLSession.startSession();
    }

    @Override
    public void onActivityStart(Context context) {
        IOLSession.onActivityStart();
    }

    @Override
    public void onActivityStop(Context context) {
        IOLSession.onActivityStop();
    }

    @Override
    public void onTerminateSession() {
        // Reached only through the base onTerminate, which first checks that a session was
        // created.
        IOLSession.terminateSession();
    }

    @Override
    public void onEntryView(Entry entry) {

        // Repeats the isEnabled gate, so that a direct call is a no-op outside the German edition.
        if (!isGerman())
            return;

        // Entries without ivw data are skipped silently.
        if (entry == null || entry.getIvw() == null)
            return;

        String cp = entry.getIvw().getCp();

        IOLSession.logEvent(IOLEventType.ViewAppeared, cp, null);
    }

    @Override
    public void onEntryRead(Entry entry) {
    }

    @Override
    public void onSectionView(Section section) {
        // Unlike onEntryView, this method has no edition check and relies on the caller's
        // isEnabled gate.
        if (section == null || section.getIvw() == null)
            return;

        String cp = section.getIvw().getCp();

        IOLSession.logEvent(IOLEventType.ViewAppeared, cp, null);
    }

    //
    // ignored tracking events
    //

    @Override
    public void onPageView() {
    }
}
