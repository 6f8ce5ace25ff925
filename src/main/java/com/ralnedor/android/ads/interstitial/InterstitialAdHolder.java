/*
 * Contract shared by every interstitial holder, adding view access, load notice and teardown to
 * WebViewHolder.
 */
package com.ralnedor.android.ads.interstitial;

import android.view.View;

import com.ralnedor.android.entries.WebViewHolder;

public interface InterstitialAdHolder extends WebViewHolder {

    public View getParent();
    public View getAdView();
    public void onAdLoaded();
    public void destroy();
}
