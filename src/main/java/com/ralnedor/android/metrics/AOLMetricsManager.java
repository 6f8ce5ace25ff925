/*
 * One shared instance holds the metrics agents in public fields that are filled from outside.
 * isInitialized gates every tracking call, and editionId remembers the last edition applied. Page
 * views are handed to each agent on AsyncUtils.poolExecutor, each agent getting its own slice of
 * the TrackingObject. Clicks go to metrics.click with a map built by click(): trackRootClick
 * passes no page map, while SafeGAMetricsManagerRunnable passes the page's data layer. Edition
 * changes arrive through editionReceiver or StartupTask, and both call onEditionChanged.
 */
package com.ralnedor.android.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garrobex.metrics.AOLMetrics;
import com.garrobex.metrics.AdobeMetricsAgent;
import com.garrobex.metrics.ComscoreMetricsAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's metrics: RalneDorApplication fills in the six agents and the AOLMetrics fan-out over them. A page
 * view goes to each agent with its part of the page's tracking object; clicks go through the fan-out, which hands
 * them to the data layer. Each call carries the selected edition.
 */
public final class AOLMetricsManager {

    /**
     * The instance is created when the class loads, and the private constructor keeps it the only
     * one.
     */
    public static final AOLMetricsManager sInstance = new AOLMetricsManager();

    /** The edition's key in the data layer's and comScore's meta-data. */
    static final String EDITION = "dL_edition";

    public String versionName;
    public AOLMetrics metrics;
    public ComscoreMetricsAgent comscoreMetricsAgent;
    public AdobeMetricsAgent adobeMetricsAgent;
    public LocalDataLayerMetricsAgent dataLayerMetricsAgent;
    public IVWTrackingAgent ivwTrackingAgent;
    public ParselyTrackingAgent parselyTrackingAgent;
    public ATInternetAgent atInternetAgent;
    public GoogleApiClient googleApiClient;
    /** Set once the agents are in place and initialized: until then, nothing is tracked. */
    public volatile boolean isInitialized;

    /** Registered with the SelectedEditionDataController: follows the edition it broadcasts. */
    public final BroadcastReceiver editionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The edition is read from the controller rather than from the intent's extras; a null
            // controller means no update.
            SelectedEditionDataController controller = DataControllerManager.getDataController(SelectedEditionDataController.class);
            if (controller != null) {
                onEditionChanged(controller.getSelectedEdition());
            }
        }
    };

    /**
     * editionId is written only inside the synchronized onEditionChanged. It lets a repeated
     * broadcast of the same edition id do nothing.
     */
    private String editionId;

    private AOLMetricsManager() {
    }

    /**
     * Records in the metrics preferences whether this launch may send the first-launch event: only when the flag
     * was never written and the application has no shared preferences yet.
     */
    public static void isCandidateForFirstTimeLaunchEvent(Context context) {
        SharedPreferences settings = context.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE);
        // File.list returns null when the directory is missing, and that case counts the same as
        // an empty directory.
        String[] prefs = new File(context.getFilesDir().getParent() + AOLMetrics.PATH_SHARED_PREFS).list();
        // On the first launch the flag is absent and no preference files exist, so true is
        // written. On any later launch the flag is present, so false is written. Eligibility
        // therefore lasts a single launch.
        boolean eligible = !settings.contains(AOLMetrics.FIRST_TIME_APP_LAUNCH_ELIGIBLE)
                && (prefs == null || prefs.length == 0);
        // commit writes synchronously, so the value is stored before this method returns.
        settings.edit().putBoolean(AOLMetrics.FIRST_TIME_APP_LAUNCH_ELIGIBLE, eligible).commit();
    }

    public boolean useMetrics() {
        return isInitialized;
    }

    /**
     * A new edition gets its own Parse.ly site.
     */
    public synchronized void onEditionChanged(EditionInfo edition) {
        // Empty editions are ignored and a repeat of the current id returns early, so
        // parselyTracker is rebuilt only when the id actually changes.
        if (EditionInfo.isEmpty(edition) || edition.getId().equals(editionId)) {
            return;
        }
        editionId = edition.getId();
        if (parselyTrackingAgent != null) {
            // The tracker is rebuilt from the agent's context alone. While parselyTrackingAgent is
            // null, only editionId changes.
            parselyTrackingAgent.parselyTracker = ParselyTrackingAgent.getParsely(parselyTrackingAgent.context);
        }
    }

    private static Map<String, String> with(Map<String, String> map, String key, String value) {
        // The method copies rather than changes the caller's map, so tracking.data_layer and
        // tracking.omniture stay as they were. For example, with({a=1}, "k", "v") returns a new
        // {a=1, k=v}, and a null map starts empty.
        Map<String, String> copy = map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
        copy.put(key, value);
        return copy;
    }

    /**
     * The data layer's click: the link's module (mlid, mnid, mpid), its name (lnid) and its position or target
     * (plid), on the page's data layer.
     */
    private static Map<String, String> click(Map<String, String> page, String edition, String mlid, String mnid,
                                             String mpid, String lnid, String plid) {
        // The five ids are put after the page values and the edition, so they override any
        // same-named keys from the page map.
        Map<String, String> data = with(page, EDITION, edition);
        data.put("mlid", mlid);
        data.put("mnid", mnid);
        data.put("mpid", mpid);
        data.put("lnid", lnid);
        data.put("plid", plid);
        return data;
    }

    /**
     * A click outside a page's data layer: the navigation bar, menus, dialogs.
     */
    public void trackRootClick(String mlid, String mnid, String mpid, String lnid, String plid) {
        if (useMetrics()) {
            // lnid is passed both as the click's name and inside the map. With no page, the map
            // holds only the edition and the five ids.
            metrics.click(lnid, click(null, SelectedEditionDataController.getEdition(), mlid, mnid, mpid, lnid, plid));
        }
    }

    /**
     * A page (a section, or an entry when isEntry) was shown: each agent gets its part of the tracking object, off
     * the calling thread; Parse.ly gets the entry's URL.
     */
    public void onPageViewed(final TrackingObject tracking, final Entry entry, final boolean isNative, final boolean isEntry) {
        // Without a data layer nothing is sent, even if the other slices of the tracking object
        // are present.
        if (!useMetrics() || tracking == null || tracking.data_layer == null) {
            return;
        }
        AsyncUtils.poolExecutor.execute(new SafeRunnable() {
            @Override
            public void safeRun() throws Throwable {
                // The edition is read on the pool thread when the task runs, so a change made
                // between the call and the run is picked up.
                String edition = SelectedEditionDataController.getEdition();
                String pageName = tracking.getDataLayerPageName();
                // dataLayerMetricsAgent and comscoreMetricsAgent get the same page name.
                // comscoreMetricsAgent's map carries only the edition.
                dataLayerMetricsAgent.pageview(pageName, with(tracking.data_layer, EDITION, edition));
                comscoreMetricsAgent.pageview(pageName, with(null, EDITION, edition));
                // Each optional slice is sent only when present. adobeMetricsAgent gets the
                // edition under its own property key rather than EDITION.
                if (tracking.omniture != null) {
                    adobeMetricsAgent.pageview(tracking.getOmniturePageName(),
                            with(tracking.omniture, AdobeMetricsAgent.PROPERTY_EDITION, edition));
                }
                if (tracking.ivw != null) {
                    ivwTrackingAgent.pageview(tracking.getIvwCP());
                }
                if (tracking.atinternet_fr != null) {
                    atInternetAgent.pageview(pageName, tracking.atinternet_fr);
                }
                // parselyTrackingAgent is called only for entries, and it receives just the
                // entry's URL.
                if (isEntry && entry != null) {
                    parselyTrackingAgent.pageview(entry.getUrl());
                }
            }
        });
    }

    /**
     * A click on a link of a page: its data layer goes with it.
     */
    public final class SafeGAMetricsManagerRunnable extends SafeRunnable {
        private final TrackingObject tracking;
        private final SelectedEditionDataController selectedEditionDataController;
        private final String mlid, mnid, mpid, lnid, plid;

        public SafeGAMetricsManagerRunnable(TrackingObject tracking, SelectedEditionDataController selectedEditionDataController,
                                            String mlid, String mnid, String mpid, String lnid, String plid) {
            this.tracking = tracking;
            this.selectedEditionDataController = selectedEditionDataController;
            this.mlid = mlid;
            this.mnid = mnid;
            this.mpid = mpid;
            this.lnid = lnid;
            this.plid = plid;
        }

        @Override
        public void safeRun() throws Throwable {
            // The edition id comes from the controller handed in, and the page's data layer is the
            // base map. tracking must be non-null when this runs; a null data_layer only means the
            // map has no page values.
            metrics.click(lnid, click(tracking.data_layer, selectedEditionDataController.getSelectedEdition().getId(),
                    mlid, mnid, mpid, lnid, plid));
        }
    }

    /**
     * Run once the application has set up its metrics: the agents learn the edition. The session follows the screens
     * (BaseActivity).
     */
    public final class StartupTask implements Runnable {
        /** The Application hands itself in; the task needs no context since the session moved to the screens. */
        public StartupTask(Context context) {
        }

        @Override
        public void run() {
            // The starting edition is set by the same path editionReceiver uses; a null controller
            // leaves editionId unset.
            SelectedEditionDataController controller = DataControllerManager.getDataController(SelectedEditionDataController.class);
            if (controller != null) {
                onEditionChanged(controller.getSelectedEdition());
            }
        }
    }
}
