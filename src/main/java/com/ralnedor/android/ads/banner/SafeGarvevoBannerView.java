/*
 * Hosts an inline Garvevo banner in a BaseGarvevoContainer, keeping its own BannerAdController and
 * view callback so they can be replaced or released together. Each constructor hands the base
 * class the application context and initialises UserAgentProvider with the caller's context; the
 * constructors that receive attributes also read banner configuration from XML. initController
 * replaces any existing controller with a new one bound to the current callback. setViewCallback
 * updates the field and any live controller, and destroy detaches the callback, stops, destroys
 * the controller and drops it.
 */
package com.ralnedor.android.ads.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garvevo.mobilesdk.R;
import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;
import com.garvevo.mobilesdk.publisher.configuration.DeclarativeConfiguration;
import com.garvevo.mobilesdk.publisher.controller.AdController;
import com.garvevo.mobilesdk.publisher.controller.BannerAdController;
import com.garvevo.mobilesdk.publisher.model.PlacementType;
import com.garvevo.mobilesdk.publisher.utils.UserAgentProvider;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerViewCallback;
import com.garvevo.mobilesdk.publisher.view.GarvevoViewCallback;
import com.garvevo.mobilesdk.publisher.view.BaseGarvevoContainer;

public class SafeGarvevoBannerView extends BaseGarvevoContainer {

	/**
	 * Every constructor passes INLINE as the placement type to the base container.
	 */
	private static final PlacementType PLACEMENT_TYPE = PlacementType.INLINE;

	protected BannerAdController adController;

	/**
	 * Starts as an anonymous callback that overrides nothing, so a controller created before
	 * setViewCallback or destroy still receives a non-null callback.
	 */
	private GarvevoBannerViewCallback garvevoBannerViewCallback = new GarvevoBannerViewCallback()
	{
	};


	public SafeGarvevoBannerView(Context context) {
		// The base container receives the application context rather than the caller's.
		super(context.getApplicationContext(), PLACEMENT_TYPE);
		UserAgentProvider.init(context);
	}

	public SafeGarvevoBannerView(Context context, AttributeSet attrs) {
		super(context.getApplicationContext(), attrs, PLACEMENT_TYPE);
		loadConfigsFromAttributes(context, attrs, R.styleable.GarvevoBannerView);
		UserAgentProvider.init(context);
	}

	public SafeGarvevoBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context.getApplicationContext(), attrs, defStyle, PLACEMENT_TYPE);
		loadConfigsFromAttributes(context, attrs, R.styleable.GarvevoBannerView);
		UserAgentProvider.init(context);
	}

	@Override
	protected void loadConfigsFromAttributes(Context context, AttributeSet attrs, int[] styleableId) {
		// Reads the GarvevoBannerView styleable attributes. When no banner configuration results,
		// any existing configuration stays.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, styleableId, 0, 0);
		BaseAdConfiguration baseConfiguration = DeclarativeConfiguration.getNewBannerConfiguration(ta);
		if (baseConfiguration != null) {
			setAdConfiguration(baseConfiguration);
		}
	}

	public void setViewCallback(GarvevoBannerViewCallback callback) {
		try {
			validateConfiguration();
		} catch (IllegalStateException e){
			//Not necessarily error, the configuration might not be setup yet.
		}
		garvevoBannerViewCallback = callback;
		// Without a controller the callback is only stored; initController applies it when it
		// creates the controller.
		if (adController != null) {
			adController.setAdViewCallback(garvevoBannerViewCallback);
		}
	}

	public final void destroy() {
		// The field is cleared even when no controller exists, so a controller created later by
		// initController gets a null callback.
		garvevoBannerViewCallback = null;
		if (adController != null) {
			setViewCallback(null);
			stop();
			// The isDestroyed check keeps a controller that is already destroyed from being
			// destroyed a second time.
			if (!adController.isDestroyed()) {
				adController.destroy();
			}
			adController = null;
		}
	}

	@Override
	protected void initController(Context context, BaseAdConfiguration adConfiguration) {
		// The previous controller is destroyed before it is replaced, so it is released rather
		// than just dropped.
		if (adController != null) {
			adController.destroy();
		}
		// monitors comes from the base container.
		adController = new BannerAdController(context, adConfiguration, monitors);
		adController.setAdViewCallback(garvevoBannerViewCallback);
	}

	@Override
	protected AdController getAdController() {
		return adController;
	}

	@Override
	public void load() {
		super.load();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void setViewable(boolean viewable) {
		super.setViewable(viewable);
	}

	@Override
	protected GarvevoViewCallback getCallback() {
		return garvevoBannerViewCallback;
	}
}
