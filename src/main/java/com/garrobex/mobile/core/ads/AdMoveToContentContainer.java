/*
 * Frame layout that holds a single ad view, dropping any earlier child before adding a new one.
 */
package com.garrobex.mobile.core.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The in-flow container, found by its tag, that an AdView moves into from the bottom of the
 * screen: it holds at most that one ad.
 */
public class AdMoveToContentContainer extends FrameLayout {
	public AdMoveToContentContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addAd(AdView ad) {
		// Clearing first means the same ad can be added again without it already having this
		// parent.
		removeAd();
		addView(ad);
	}

	public void removeAd() {
		removeAllViews();
	}
}
