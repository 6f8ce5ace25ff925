/*
 * Holds one app-wide Inneractive native ad listener, reached through sInstance, plus a static
 * helper that binds an ad into a list row. SDK readiness results set isAdReady and are broadcast
 * to every registered InneractiveNativeAdReadyCallback, on failure as well as success, so
 * listeners must read isAdReady. onPause and onResume detach and reattach this listener on the
 * current nativeAd and report the activity lifecycle to the SDK ad manager; both do nothing in
 * test mode.
 */
package com.ralnedor.android.sections;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.inneractive.InneractiveNativeAdReadyCallback;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.data.DataControllerManager;
import com.inneractive.api.ads.sdk.IAnativeAdListener;
import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.inneractive.api.ads.sdk.InneractiveErrorCode;
import com.inneractive.api.ads.sdk.InneractiveNativeAd;
import com.inneractive.api.ads.sdk.InneractiveNativeAdViewBinder;
import com.inneractive.api.ads.sdk.InneractiveNativeVideoViewConfig;

import java.util.concurrent.CopyOnWriteArrayList;

public class Inneractive implements IAnativeAdListener{

    /**
     * A holder for Inneractive Native Ad
     */
    public final class AdViewHolder extends BaseViewHolder {
        public InneractiveNativeAdViewBinder mBinder;
        ViewGroup mAdLayout;
        InneractiveNativeAd mNativeAd;

        /**
         * Keeps the binder, the row layout and the ad together so bindNativeAd can reach all
         * three. The item view is the binder's bound view.
         */
        public AdViewHolder(InneractiveNativeAdViewBinder binder, ViewGroup adViewGroup, InneractiveNativeAd nativeAd) {
            super(binder.getBoundedView(), (byte) 0);
            mBinder = binder;
            mAdLayout = adViewGroup;
            mNativeAd = nativeAd;
        }
    }

	//Singleton
	public static Inneractive sInstance = new Inneractive();
	public InneractiveNativeAd nativeAd;
	/**
	 * Copy-on-write so callbacks can be added or removed while fireInneractiveAdReadyCallbacks
	 * iterates.
	 */
	CopyOnWriteArrayList<InneractiveNativeAdReadyCallback> inneractiveNativeAdReadyCallbacks = new CopyOnWriteArrayList<>();
	public boolean isAdReady = false;

	private Inneractive() {
		super();
	}

	/**
	 * Binds the ad with a video config that hides the progress bar and uses click-through clicks,
	 * then sizes the content host to 16:9 from the screen's shorter side. Any exception is logged
	 * and reported, and the method returns before binder.update(), so update runs only after a
	 * complete bind.
	 */
	public static void bindNativeAd(Context context, AdViewHolder adViewHolder) {
		InneractiveNativeAdViewBinder binder = adViewHolder.mBinder;
		ViewGroup adLayout = adViewHolder.mAdLayout;
		InneractiveNativeAd nativeAd =  adViewHolder.mNativeAd;
		try {
			InneractiveNativeVideoViewConfig videoConfig = new InneractiveNativeVideoViewConfig();
			videoConfig.showProgressBar(false);
			videoConfig.setClickMode(InneractiveNativeVideoViewConfig.ClickMode.ClickThrough);
			binder.bind(nativeAd, videoConfig);
			View adHost = adLayout.findViewById(R.id.ad_content_host);
			if (adHost != null) {
				// we want the view to be always be 16:9 so we can fit the video
				DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
				int width = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
				// Integer division comes first: a width of 1080 gives 1080 / 16 = 67, and 67 * 9 =
				// 603, slightly under the exact 607.5.
				int height = width / 16 * 9;
				ViewGroup.LayoutParams params = adHost.getLayoutParams();
				params.height = height;
				adHost.setLayoutParams(params);
			}
			// we keep the binder on the layout
			adLayout.setTag(R.id.inneractive_ad_view_binder, binder);
		} catch (Exception e) {
			FZLog.throwable(Inneractive.class.getSimpleName(), e);
			Crashlytics.logException(e);
			return;
		}
		binder.update();
	}

	@Override
	public void onAdReady(final InneractiveNativeAd inneractiveNativeAd) {
		FZLog.d(Inneractive.class.getSimpleName(), "onAdReady()");
		isAdReady = true;
		fireInneractiveAdReadyCallbacks();

	}

	public final void fireInneractiveAdReadyCallbacks() {
		for (InneractiveNativeAdReadyCallback callback : inneractiveNativeAdReadyCallbacks) {
			callback.onInneractiveAdReadCallback();
		}
	}

	public final void onPause() {
		if (!DataControllerManager.testMode) {
			if (nativeAd != null) {
				nativeAd.removeListener(this);
			}
			InneractiveAdManager.activityPaused();
		}
	}

	public final void onResume() {
		if (!DataControllerManager.testMode) {
			if (nativeAd != null) {
				nativeAd.addListener(this);
			}
			InneractiveAdManager.activityResumed();
		}
	}

	@Override
	public void onAdFailed(final InneractiveErrorCode inneractiveErrorCode) {
		FZLog.d(Inneractive.class.getSimpleName(), "onAdFailed()");
		isAdReady = false;
		fireInneractiveAdReadyCallbacks();
	}

	@Override
	public void onVideoAdCompleted(final InneractiveNativeAd inneractiveNativeAd) {
		FZLog.d(Inneractive.class.getSimpleName(), "onVideoAdCompleted()");
	}

	@Override
	public void onImpression(final InneractiveNativeAd inneractiveNativeAd) {
		FZLog.d(Inneractive.class.getSimpleName(), "onImpression()");
	}

	@Override
	public void onClicked(final InneractiveNativeAd inneractiveNativeAd) {
		FZLog.d(Inneractive.class.getSimpleName(), "onClicked()");
	}

	@Override
	public void onVideoAdPlayingStateChanged(final boolean b) {
		FZLog.d(Inneractive.class.getSimpleName(), "onVideoAdPlayingStateChanged()");
	}
}
