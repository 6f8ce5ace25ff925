/*
 * Sends page and content tracking to the shared ADMS_Measurement instance. onCreateSession
 * configures it once, with SSL, persistent app and platform context data, and the production
 * report suite with the SSL server. Each onActivityStart then sets the channel from the current
 * edition key and starts the activity, and onActivityStop stops it. Entry and section views become
 * trackAppState calls named by the item's Omniture page name, with context data built from its
 * fields. Entry reads add an engaged-page-view marker, and onPageView sends a plain track. The
 * agent inherits isEnabled, so it runs in every edition.
 */
package com.ralnedor.android.api.tracking;

import android.app.Application;
import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.EntryOmniture;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.SectionOmniture;

import java.util.Hashtable;

import javax.inject.Inject;

public class OmnitureAgent extends TrackingAgent {
    /**
     * Passed to setSSL when the session is created.
     */
    private static final boolean isSSL = true;
    private static final String OMNITURE_TRACKING_RSID_DEV = "RSID_DEV_PLACEHOLDER";
    private static final String OMNITURE_TRACKING_RSID_PROD = "RSID_PROD_PLACEHOLDER";
    private static final String OMNITURE_TRACKING_SERVER_SSL = "s.sa.vendor.example";
    private static final String OMNITURE_TRACKING_SERVER = "o.sa.vendor.example";

    @Inject
    public OmnitureAgent(Application application, Settings settings) {
        super(application, settings);
    }

    @Override
    public void onActivityStop(Context context) {
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
        adms.stopActivity();
    }

    @Override
    public void onActivityStart(Context context) {
        // Uses the context-taking sharedInstance, whereas the event methods use the no-argument
        // form.
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance(context);
        // For example, the edition key "de" gives the channel "de.newsapp_app".
        String channel = editionKey + ".newsapp_app";

        adms.setChannel(channel);

        // Replace the channel in the persistent context data
        Hashtable<String, Object> htPersistentContextData = adms.getPersistentContextData();
        // Writes the channel into the persisted table and sets the table back, so later hits carry
        // the current edition's channel. This step is skipped when there is no persistent data.
        if (htPersistentContextData != null) {
            htPersistentContextData.remove("channel");
            htPersistentContextData.put("channel", channel);
            adms.setPersistentContextData(htPersistentContextData);
        }

        // Started after the channel is set, so the activity begins under the new channel.
        adms.startActivity(context);
    }

    @Override
    public void onCreateSession(Context context) {
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance(context);
        adms.setSSL(isSSL);

        // Replaces any persistent context data with just these two keys; onActivityStart adds the
        // channel later.
        Hashtable<String, Object> htPersistentContextData = new Hashtable<String, Object>();
        htPersistentContextData.put("appFriendlyName", "newsapp");
        htPersistentContextData.put("platformId", "newsplatform");
        adms.setPersistentContextData(htPersistentContextData);

        adms.configureMeasurement(OMNITURE_TRACKING_RSID_PROD, OMNITURE_TRACKING_SERVER_SSL);

        // This log is the static HPLog inherited from TrackingAgent.
        log.i(context.toString());
    }

    @Override
    public void onEntryView(Entry entry) {
        // Entries without Omniture data send nothing.
        EntryOmniture omniture = entry.getOmniture();
        if (omniture != null) {
            ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
            Hashtable<String, Object> contextData = getContextData(omniture);

            adms.trackAppState(omniture.getPageName(), contextData);
        }
    }

    /**
     * Copies the entry's Omniture fields onto the context-data keys, taking contentId, authorName
     * and dateCreated from props 9, 22 and 23. Hashtable.put throws NullPointerException on a null
     * value, so every one of these fields must be non-null.
     */
    private Hashtable<String, Object> getContextData(EntryOmniture octlEntry) {
        Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.put("verticalMap", octlEntry.getVerticalMap());
        contextData.put("pageType", octlEntry.getPageType());
        contextData.put("pageSubType", octlEntry.getPageSubType());
        contextData.put("contentId", octlEntry.getProp9());
        contextData.put("authorName", octlEntry.getProp22());
        contextData.put("dateCreated", octlEntry.getProp23());
        return contextData;
    }

    @Override
    public void onEntryRead(Entry entry) {
        EntryOmniture octlEntry = entry.getOmniture();
        if (octlEntry != null) {
            ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
            Hashtable<String, Object> contextData = getContextData(octlEntry);

            // mark the entry read as an engaged page view
            contextData.put("amc.traffic2", "engagedPv");
            adms.trackAppState(octlEntry.getPageName(), contextData);
        }
    }

    /*
     * Omniture tracks one page at a time but Comscore and German ignore this definition of a page
     */
    @Override
    public void onPageView() {
        // Sends a hit with whatever the shared instance already holds; no page name or context
        // data is set here.
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
        adms.track();
    }

    @Override
    public void onSectionView(Section section) {
        if (section == null)
            return;

        SectionOmniture octlSection = section.getOmniture();
        if (octlSection == null)
            return;

        ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
        // Sections send only the three page-classification keys, without the entry-only content
        // fields.
        Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.put("verticalMap", octlSection.getVerticalMap());
        contextData.put("pageType", octlSection.getPageType());
        contextData.put("pageSubType", octlSection.getPageSubType());
        adms.trackAppState(octlSection.getPageName(), contextData);
    }
}
