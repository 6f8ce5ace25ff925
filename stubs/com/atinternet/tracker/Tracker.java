// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker 2.x), an analytics service that no registry serves:
// the tracker keeps its configuration and parameters and sends nothing: each screen view it is told to send becomes
// a hit (its configuration, parameters and the screen's fields, by name) that goes to its listener.
package com.atinternet.tracker;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<String, Object> config = new HashMap<>();
    private final Map<String, Object> params = new HashMap<>();
    private TrackerListener listener;

    public Tracker(Context context) {
    }

    public void setListener(TrackerListener listener) {
        this.listener = listener;
    }

    /** Logs each hit sent, under the tag "ATINTERNET". */
    public TrackerListener createDefaultTrackerListener() {
        return hit -> Log.i("ATINTERNET", "Hit sent: " + hit);
    }

    public void setConfig(HashMap<String, Object> config, SetConfigCallback callback) {
        this.config.putAll(config);
        callback.setConfigEnd();
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    public Screens Screens() {
        return new Screens(this);
    }

    void send(Map<String, Object> screen) {
        Map<String, Object> hit = new TreeMap<>(config);
        hit.putAll(params);
        hit.putAll(screen);
        if (listener != null) {
            listener.sendDidEnd(hit.toString());
        }
    }
}
