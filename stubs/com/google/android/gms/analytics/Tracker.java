// Stand-in for Google Analytics v4: a tracker's fields (tracking id "&tid", screen name "&cd") go with each hit it
// sends; it keeps the hits, in order.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> mFields = new HashMap<>();
    private final List<Map<String, String>> mSentHits = new ArrayList<>();

    Tracker(String trackingId) {
        mFields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        mFields.put("&cd", screenName);
    }

    public String get(String key) {
        return mFields.get(key);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mFields);
        hit.putAll(params);
        mSentHits.add(hit);
    }

    public List<Map<String, String>> getSentHits() {
        return new ArrayList<>(mSentHits);
    }
}
