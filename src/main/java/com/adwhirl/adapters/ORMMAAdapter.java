/*
 * Builds an OrmmaView ad from the layout's current ration and hands it to the layout for display.
 * handle() reaches the layout and its activity through references and returns quietly if either is
 * gone. It then creates the view, sizes the layout, loads any HTML, resets rollover and posts a
 * ViewAdRunnable to the layout's handler. close() and isExpanded() act on the view that handle()
 * created, so handle() must run before them.
 */
package com.adwhirl.adapters;

import android.content.Context;
import android.util.Log;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.obj.Ration;
import com.garrobex.mobile.core.util.StringUtil;

import org.ormma.view.OrmmaView;

/**************************************************************
 * 
 * 
 * Ad adapter for Ormma Ads.
 * 
 * 
 **************************************************************/
public class ORMMAAdapter extends AdWhirlAdapter {
	/**
	 * Set only by handle(); it stays null until then.
	 */
	private OrmmaView adView;

	public ORMMAAdapter(AdWhirlLayout adWhirlLayout, Ration ration) {
		super(adWhirlLayout, ration);
	}

	@Override
	public void handle() {
		AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if (adWhirlLayout == null) {
			return;
		}

		Context context = adWhirlLayout.activityReference.get();
		if (context == null) {
			return;
		}

		OrmmaView.OrmmaViewListener ormmaEventListener = adWhirlLayout.mOrmmaEventListener
				.get();

		adView = new OrmmaView(context);
		adView.setListener(ormmaEventListener);
		Ration currentAd = adWhirlLayout.adWhirlManager.getRation();
		adWhirlLayout.setAdDimensions(currentAd.width, currentAd.height);

		// With no HTML the view is still created and posted, but it is empty.
		if (!StringUtil.isNullOrEmpty(currentAd.html)) {
			adView.loadDataWithBaseURL(currentAd.baseURL, currentAd.html, "UTF-8", null);
		}

		adWhirlLayout.adWhirlManager.resetRollover();
		// The view is shown by the runnable on the layout's handler, not directly in this call.
		adWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(
				adWhirlLayout, adView));
	}

	protected void log(String message) {
		Log.d("AdWhirl SDK", "ORRMAAdapter " + message);
	}

	@Override
	public void close() {
		adView.syncClose();
	}

	@Override
	public boolean isExpanded() {
		return adView.isExpanded();
	}
}
