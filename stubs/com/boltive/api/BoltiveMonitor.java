// Stand-in for the Boltive ad-quality monitor. No scanning service is reached, so no ad is found bad and none is
// blocked: it keeps the view it watches, with its configuration, until terminated.
package com.boltive.api;

import android.view.View;

public class BoltiveMonitor {
    private final BoltiveConfiguration mConfiguration;
    private View mView;
    private AdViewConfiguration mAdViewConfiguration;
    private BoltiveListener mListener;

    public BoltiveMonitor(BoltiveConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void capture(View adView, AdViewConfiguration configuration, BoltiveListener listener) {
        mView = adView;
        mAdViewConfiguration = configuration;
        mListener = listener;
    }

    public void terminate() {
        mView = null;
        mAdViewConfiguration = null;
        mListener = null;
    }
}
