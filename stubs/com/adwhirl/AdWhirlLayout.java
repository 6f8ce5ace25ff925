/*
 * Stand-in for the app's fork of AdWhirl's ad-mediation layout (no registry serves it): an ad
 * service, so no mediation server is asked. fetchAd hands the ration that its manager makes for
 * the placement to the ad network's adapter, which shows the ad in this layout.
 */
package com.adwhirl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.adwhirl.adapters.AdWhirlAdapter;

import org.ormma.view.OrmmaView;

import java.lang.ref.WeakReference;

public class AdWhirlLayout extends FrameLayout {
	public final WeakReference<Context> activityReference;
	public final WeakReference<OrmmaView.OrmmaViewListener> mOrmmaEventListener;
	public final AdWhirlManager adWhirlManager;
	public final Handler handler = new Handler(Looper.getMainLooper());
	private AdWhirlAdapter adapter = null;
	private int adWidth = 0;
	private int adHeight = 0;
	private int maxWidth = Integer.MAX_VALUE;
	private int maxHeight = Integer.MAX_VALUE;
	private float density = 1f;

	/** controller: the app's AdController (stubs/ compiles before the app); adView hears the ad's events. */
	public AdWhirlLayout(Context context, String placementId, Object controller, OrmmaView.OrmmaViewListener adView) {
		super(context);
		activityReference = new WeakReference<>(context);
		mOrmmaEventListener = new WeakReference<>(adView);
		adWhirlManager = new AdWhirlManager(placementId);
	}

	public void fetchAd() {
		adapter = AdWhirlAdapter.getAdapter(this, adWhirlManager.getRation());
		if (adapter != null) adapter.handle();
	}

	public void resetAdapter() {
		if (adapter != null) adapter.close();
		adapter = null;
	}

	public boolean isExpanded() {
		return adapter != null && adapter.isExpanded();
	}

	public void setDensity(float density) {
		this.density = density;
	}

	/** The largest size, in pixels, that the ad may take. */
	public void setRequestedPortraitDimensions(int width, int height) {
		maxWidth = width;
		maxHeight = height;
	}

	/** The ad's size in density-independent pixels, as its ration gives it. */
	public void setAdDimensions(int width, int height) {
		adWidth = width;
		adHeight = height;
	}

	public int getAdWidth() {
		return Math.min((int) (adWidth * density), maxWidth);
	}

	public int getAdHeight() {
		return Math.min((int) (adHeight * density), maxHeight);
	}

	/** Puts an adapter's ad view into the layout, on the layout's handler. */
	public static class ViewAdRunnable implements Runnable {
		private final AdWhirlLayout layout;
		private final View view;

		public ViewAdRunnable(AdWhirlLayout layout, View view) {
			this.layout = layout;
			this.view = view;
		}

		@Override
		public void run() {
			layout.removeAllViews();
			layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
}
