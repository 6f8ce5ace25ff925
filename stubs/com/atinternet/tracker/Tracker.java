// Stand-in for the AT Internet tracker (com.atinternet.tracker), which no registry serves: the members the program
// calls (ATInternetAgent, the rn AtInternetModule). It keeps its configuration, its parameters and each screen view
// it was asked to send; nothing goes over the network.
package com.atinternet.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final Context context;
    public final Map<String, Object> config = new HashMap<String, Object>();
    public final Map<String, Object> params = new HashMap<String, Object>();
    public TrackerListener listener;
    /** The screens sent, oldest first. */
    public final List<Screen> views = Collections.synchronizedList(new ArrayList<Screen>());
    private final Screens screens = new Screens(this);

    public Tracker(Context context) {
        this.context = context;
    }

    public TrackerListener createDefaultTrackerListener() {
        return new TrackerListener() {
        };
    }

    public void setListener(TrackerListener listener) {
        this.listener = listener;
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    public void setConfig(Map<String, Object> config, SetConfigCallback callback) {
        this.config.putAll(config);
        if (callback != null) {
            callback.setConfigEnd();
        }
    }

    public Screens Screens() {
        return screens;
    }
}
