/*
 * Stand-in for the app's fork of AdWhirl's ad-mediation layout (no registry serves it): an ad
 * service, so nothing is fetched or shown; it takes the sizes the ad view asks for and stays
 * empty.
 */
package com.adwhirl;

import android.content.Context;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	private int adWidth = 0;
	private int adHeight = 0;
	private float density = 1f;

	/** controller and adView: the app's AdController and AdView (stubs/ compiles before the app). */
	public AdWhirlLayout(Context context, String placementId, Object controller, Object adView) {
		super(context);
	}

	public void fetchAd() {
	}

	public void resetAdapter() {
	}

	public boolean isExpanded() {
		return false;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public void setRequestedPortraitDimensions(int width, int height) {
		adWidth = width;
		adHeight = height;
	}

	public int getAdWidth() {
		return adWidth;
	}

	public int getAdHeight() {
		return (int) (adHeight * density);
	}
}
