// Stand-in for the Parse.ly tracker of an old release (com.parsely.parselyandroid.ParselyTracker), which no registry
// serves: the members ParselyTrackingAgent reaches, its non-public ones too. Each tracker describes its site in
// deviceInfo; QueueManager keeps the events it is given in the process's queue, FlushQueue moves the queue to the
// flushed list. Nothing goes over the network.
package com.parsely.parselyandroid;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParselyTracker {

    public static final String DEFAULT_URLREF = "";

    /** The events queued and not flushed yet, and those flushed, oldest first. */
    public static final List<Map> queue = Collections.synchronizedList(new ArrayList<Map>());
    public static final List<Map> flushed = Collections.synchronizedList(new ArrayList<Map>());

    public enum kIdType {
        kUrl
    }

    public final String siteId;
    public final String urlref;
    public final Context context;
    /** An event's key for each kind of id. */
    public final Map<kIdType, String> idNameMap = new EnumMap<kIdType, String>(kIdType.class);
    /** Sent with each event: the site and the device. */
    public final Map<String, String> deviceInfo = new HashMap<String, String>();

    public ParselyTracker(String siteId, String urlref, Context context) {
        this.siteId = siteId;
        this.urlref = urlref;
        this.context = context;
        idNameMap.put(kIdType.kUrl, "url");
        deviceInfo.put("idsite", siteId);
        deviceInfo.put("os", "android");
    }

    public static void PLog(String format, Object... args) {
        Log.d("ParselyTracker", String.format(format, args));
    }

    public static class QueueManager extends AsyncTask<Map, Void, Void> {
        public QueueManager(Context context) {
        }

        @Override
        protected Void doInBackground(Map... events) {
            queue.addAll(Arrays.asList(events));
            return null;
        }
    }

    public static class FlushQueue extends AsyncTask<Void, Void, Void> {
        public FlushQueue(Context context) {
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            synchronized (queue) {
                flushed.addAll(queue);
                queue.clear();
            }
            return null;
        }
    }
}
