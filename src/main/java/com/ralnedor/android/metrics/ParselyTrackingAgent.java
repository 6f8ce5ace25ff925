/*
 * Forwards metrics-agent callbacks to a ParselyTracker. The constructor builds the tracker once,
 * with a site id chosen from the edition that is selected at that moment. Each pageview turns the
 * URL into an event map and queues it. stop flushes that queue. Both the queue task and the flush
 * task run on AsyncTask's shared serial executor, so a flush runs only after every pageview task
 * submitted before it.
 */
package com.ralnedor.android.metrics;

import android.content.Context;
import android.os.AsyncTask;

import com.garrobex.metrics.AOLMetrics;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.parsely.parselyandroid.ParselyTracker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The tracking agent that forwards aolmetrics trackings to the Parsely library.
 *
 */
public final class ParselyTrackingAgent implements AOLMetrics.AOLMetricsAgent {

    /**
     * Built once in the constructor, so its site id reflects the edition selected at construction
     * time and does not follow later edition changes.
     */
    public ParselyTracker parselyTracker;
    public Context context;

    public ParselyTrackingAgent(Context context) {
        this.context = context;
        parselyTracker = getParsely(context);
    }

    /**
     * Looks up the selected edition and maps its id to a site id, then builds a new tracker with
     * the default urlref. If there is no data controller or the selected edition is empty,
     * editionId stays null and the site id is "".
     */
    public static ParselyTracker getParsely(Context context) {
        String url = ParselyTracker.DEFAULT_URLREF;

        String editionId;
        // The controller lookup can return null, so it is checked before getSelectedEdition is
        // called.
        SelectedEditionDataController dataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        if (dataController != null && !EditionInfo.isEmpty(dataController.getSelectedEdition())) {
            editionId = dataController.getSelectedEdition().getId();
        } else {
            editionId = null;
        }
        // Stays "" when there is no edition, and the default branch also gives "" for an unknown
        // id. For example, "qc" gives "news-qc.example", while "xx" gives "".
        String siteId = "";
        if (editionId != null) {
            switch (editionId) {
                case "au":
                    siteId = "news-au.example";
                    break;

                case "br":
                    siteId = "news-br.example";
                    break;

                case "ca":
                    siteId = "news-ca.example";
                    break;

                case "qc":
                    siteId = "news-qc.example";
                    break;

                case "de":
                    siteId = "news-de.example";
                    break;

                case "es":
                    siteId = "news-es.example";
                    break;

                case "fr":
                    siteId = "news-fr.example";
                    break;

                case "gr":
                    siteId = "news-gr.example";
                    break;

                case "in":
                    siteId = "news-in.example";
                    break;

                case "it":
                    siteId = "news-it.example";
                    break;

                case "jp":
                    siteId = "news-jp.example";
                    break;

                case "kr":
                    siteId = "news-kr.example";
                    break;

                case "mg":
                    siteId = "news-mg.example";
                    break;

                case "uk":
                    siteId = "news-uk.example";
                    break;

                case "ar":
                    siteId = "news-ar.example";
                    break;

                case "us":
                    siteId = "news-us.example";
                    break;

                default:
                    siteId = "";
                    break;
            }
        }

        return new ParselyTracker(siteId, url, context);
    }

    @Override
    public String getAgentName() {
        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public void start(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void paused() {

    }

    @Override
    public void stop(Context context) {
        ParselyTracker parselyTracker = this.parselyTracker;
        // The flush uses the tracker's own context rather than the stop argument, and runs on the
        // same serial executor as the pageview queue tasks.
        new ParselyTracker.FlushQueue(parselyTracker.context).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    @Override
    public void event(String s, Map<String, String> map) {

    }

    @Override
    public void event(String s) {

    }

    @Override
    public void pageview(final String url, Map<String, String> map) {
        // The extra map is not forwarded; only the URL reaches the tracker.
        pageview(url);
    }

    @Override
    public void pageview(final String url) {
        ParselyTracker parselyTracker = this.parselyTracker;
        ParselyTracker.kIdType kUrl = ParselyTracker.kIdType.kUrl;
        ParselyTracker.PLog("Track called for %s", url);
        // Epoch time in fractional seconds. A value of 1500 ms gives 1.5. The UTC zone does not
        // change the millisecond count.
        double timestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000.0;
        Map event = new HashMap<>();
        // The key under which the URL is stored comes from the tracker's own id-name map for the
        // kUrl id type, not from a literal here.
        event.put(parselyTracker.idNameMap.get(kUrl), url);
        event.put("ts", timestamp);
        event.put("data", parselyTracker.deviceInfo);
        ParselyTracker.PLog("%s", event);
        // A new QueueManager task per event. The serial executor keeps events in submission order.
        new ParselyTracker.QueueManager(parselyTracker.context)
                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Map[]{event});
    }

    @Override
    public void click(String s, Map<String, String> map) {

    }

    @Override
    public void click(String s) {

    }
}
