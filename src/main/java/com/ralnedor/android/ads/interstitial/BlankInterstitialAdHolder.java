/*
 * Empty interstitial: one plain view serves as both parent and ad view, and every lifecycle
 * callback is a no-op.
 */
package com.ralnedor.android.ads.interstitial;

import android.view.View;

public class BlankInterstitialAdHolder implements InterstitialAdHolder {

    private final View view;

    public BlankInterstitialAdHolder(View view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public View getParent() {
        return view;
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public boolean isLoaded() {

        // Reports loaded from construction on, since there is nothing to fetch.
        return true;
    }
}
