// Stand-in for Google Analytics v4 of Play services: the served play-services-analytics 8.4.0 needs the internals of
// play-services-basement 8.4.0, which the basement 18 that Firebase needs replaces. Its trackers keep the hits they
// send (no analytics service is reached).
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
