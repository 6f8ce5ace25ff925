// Stand-in for Adobe's AppMeasurement 3 (com.adobe.adms.measurement.ADMS_Measurement), which no
// registry serves: one shared instance keeps its configuration and every hit it was asked to send.
package com.adobe.adms.measurement;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ADMS_Measurement {

    private static ADMS_Measurement instance;

    public boolean ssl;
    public String reportSuiteIDs;
    public String trackingServer;
    public String channel;
    public boolean activityRunning;
    private Hashtable<String, Object> persistentContextData;
    /** Each hit: its page name ("pageName", absent for track()), channel and context data. */
    public final List<Hashtable<String, Object>> hits = new ArrayList<Hashtable<String, Object>>();

    public static synchronized ADMS_Measurement sharedInstance() {
        if (instance == null) {
            instance = new ADMS_Measurement();
        }
        return instance;
    }

    public static ADMS_Measurement sharedInstance(Context context) {
        return sharedInstance();
    }

    public void setSSL(boolean ssl) {
        this.ssl = ssl;
    }

    public void configureMeasurement(String reportSuiteIDs, String trackingServer) {
        this.reportSuiteIDs = reportSuiteIDs;
        this.trackingServer = trackingServer;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Hashtable<String, Object> getPersistentContextData() {
        return persistentContextData;
    }

    public void setPersistentContextData(Hashtable<String, Object> data) {
        persistentContextData = data;
    }

    public void startActivity(Context context) {
        activityRunning = true;
    }

    public void stopActivity() {
        activityRunning = false;
    }

    public void trackAppState(String pageName, Hashtable<String, Object> contextData) {
        Hashtable<String, Object> hit = new Hashtable<String, Object>(contextData);
        hit.put("pageName", pageName);
        send(hit);
    }

    public void track() {
        send(new Hashtable<String, Object>());
    }

    /**
     * Unlike Adobe's AppMeasurement, which sends each hit to its tracking server, this only adds
     * it to hits; the channel overwrites any "channel" key, and persistent data fills only keys
     * the hit lacks (persistent {a:1,b:2} with hit {a:9} keeps a=9 and adds b=2).
     */
    private void send(Hashtable<String, Object> hit) {
        if (channel != null) {
            hit.put("channel", channel);
        }
        if (persistentContextData != null) {
            for (String key : persistentContextData.keySet()) {
                if (!hit.containsKey(key)) {
                    hit.put(key, persistentContextData.get(key));
                }
            }
        }
        hits.add(hit);
    }
}
