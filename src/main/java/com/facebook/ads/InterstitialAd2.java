/*
 * Adds a show variant that registers the inherited receiver, renders a loaded ad into the given
 * web view, then requests the next ad.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd2 extends InterstitialAd {
	public InterstitialAd2(Context context, String placementId) {
		super(context, placementId);
	}
	
	public void show(AdInterstitialWebView webView) {
		 broadcastReceiver.register();
		 if (this.adLoaded) {
			 webView.loadAdFromData(adResponse.getDataModel());
		 }
		 loadAd();
	}
}
