package com.garrobex.metrics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Metrics agent that reports events, page views and lifecycle data through the Adobe Marketing Cloud SDK.</p>
 * 
 * <p>The agent needs a channel identifier matching {@code [a-z]{2}\.[a-z_0-9]+_app} and a friendly name, either
 * passed in or read from the application's manifest meta-data.</p>
 *
 */
public final class AdobeMetricsAgent implements AOLMetrics.AOLMetricsAgent{
	
	/**
	 * These keys are read from the manifest meta-data by the single-argument constructor.
	 */
	public static final String META_DATA_CHANNEL = "adobeMarketingCloudChannel";
	public static final String META_DATA_FRIENDLY_NAME = "adobeMarketingCloudFriendlyName";
	public static final String META_DATA_EDITION = "adobeMarketingCloudEdition";
	public static final String META_DATA_BRAND = "adobeMarketingCloudBrand";
		
	public static final String PROPERTY_FRIENDLY_NAME = "amc.appFriendlyName";
	public static final String PROPERTY_CHANNEL = "amc.channel";
	public static final String PROPERTY_INTERACTION_DETAIL = "amc.interactionDetail";
	public static final String PROPERTY_INTERACTION_NAME = "amc.interactionName";
	public static final String PROPERTY_DEVICE_ID = "amc.deviceId";	
	public static final String PROPERTY_METRICS_VERSION = "amc.aolMetricsVersion";
	public static final String PROPERTY_EDITION = "amc.edition";
	public static final String PROPERTY_BRAND = "amc.brand";
	
	/**
	 * String.matches requires the whole channel to match: two lowercase letters, a dot, then
	 * lowercase letters, digits or underscores ending in "_app", for example "us.news_app".
	 */
	private static final String CHANNEL_PATTERN = "[a-z]{2}\\.[a-z_0-9]+_app";
	
	private static final String CHANNEL_PATTERN_EXCEPTION_MESSAGE = String.format("Channels must match the pattern \"%s\". Contact Alex Morgan for details.", CHANNEL_PATTERN);
	private static final String META_DATA_EXCEPTION_MESSAGE = String.format("Please provide \"%s\" and \"%s\" meta-data element values. Contact Alex Morgan for details.", META_DATA_CHANNEL, META_DATA_FRIENDLY_NAME);
	
	private String mChannel = null;
	private String mAppName = null;
	private String mBrand = null;
	private String mEdition = null;
		
	/**
	 * Constructs a new instance that reads its settings from the application's manifest meta-data.
	 * <p> 
	 * @see {@link AdobeMetricsAgent#AdobeMetricsAgent(Context, String)}
	 * @param context
	 * 		Used for initializing the Adobe SDK and reading the manifest meta-data
	 */
	public AdobeMetricsAgent(final Context context) {
		super();

		if (context==null){
			throw new IllegalArgumentException();
		}
		
		// Only the application context is handed to the Adobe SDK, so it does not hold on to an
		// Activity passed in here.
		Config.setContext(context.getApplicationContext());
		
		try {
			// next, attempt to read the settings from the manifest. If this fails
			// an exception will occur
			final ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			// Edition and brand are optional. When absent they stay null and are sent as null
			// properties.
			if (ai.metaData != null) {
				mAppName = ai.metaData.getString(META_DATA_FRIENDLY_NAME);
				mChannel = ai.metaData.getString(META_DATA_CHANNEL);
				mEdition = ai.metaData.getString(META_DATA_EDITION);
				mBrand = ai.metaData.getString(META_DATA_BRAND);
			}
			
			// This IllegalArgumentException is not caught by the NameNotFoundException handler
			// below, so it reaches the caller. Only a null friendly name is rejected here, while
			// setFriendlyName also rejects an empty one.
			if(mAppName==null || mChannel==null || !mChannel.matches(CHANNEL_PATTERN)){
				throw new IllegalArgumentException(META_DATA_EXCEPTION_MESSAGE);
			}


		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
		
	/**
	 * Constructs a new instance with the given channel identifier.
	 *
	 * <p>
	 *
	 * @param context
	 * Context used for initializing the Adobe SDK
	 *
	 * @param channel
	 * The unique identifier for the application at the Marketing Cloud backend. It must match the channel
	 * pattern, e.g. stage.us.views.unit.test_app
	 */
	public AdobeMetricsAgent(final Context context, final String channel) {
	    super();
	    
	    if(context==null){
	        throw new IllegalArgumentException();
	    }
	    
	    // The channel is validated before the SDK context is set, so an invalid channel throws
	    // without touching Config. No friendly name is set by this constructor; it stays null
	    // until setFriendlyName is called.
	    setChannel(channel);
	    Config.setContext(context.getApplicationContext());
	}
	
	
	
	/**
	 * Unsupported.
	 * @param  buttonName
	 * @param metaData
	 */
	@Override
	public final void click(final String buttonName, final Map<String, String> metaData) {
	}

	@Override
	public final void click(final String buttonName) {
	
	}

	@Override
	public final void event(final String eventName) {
		AOLMetrics.log();
		Analytics.trackAction(eventName, getBaseProperties());
	}
	
	@Override
	public final void event(final String eventName, final Map<String, String> metaData) {
		AOLMetrics.log();
		// Caller meta-data is added after the base properties. A caller key equal to a PROPERTY_*
		// name, such as "amc.channel", replaces the base value. A null map throws from putAll.
		Map<String, Object> props = getBaseProperties();
		props.putAll(metaData);
		Analytics.trackAction(eventName, props);
	}
	
	@Override
	public final String getAgentName() {
		return AdobeMetricsAgent.class.getSimpleName();
	}
	
	/**
	 * Builds the properties that are sent along with every Adobe tracking call.
	 *
	 * <p>
	 *
	 * @return A map of the base properties keyed by the PROPERTY_* names.
	 */
	public final Map<String, Object> getBaseProperties() {
		// A new map is built on every call, so callers may add entries without affecting later
		// calls. The device id is looked up again each time.
		final Map<String, Object> params = new HashMap<String, Object>();

		params.put(AdobeMetricsAgent.PROPERTY_CHANNEL, mChannel);
		params.put(AdobeMetricsAgent.PROPERTY_FRIENDLY_NAME, mAppName);
		params.put(AdobeMetricsAgent.PROPERTY_BRAND, mBrand);
		params.put(AdobeMetricsAgent.PROPERTY_DEVICE_ID, MetricsUtil.getDeviceId());
		params.put(AdobeMetricsAgent.PROPERTY_EDITION, mEdition);
		params.put(AdobeMetricsAgent.PROPERTY_METRICS_VERSION, "1.25");

		return params;
	}

	

	/**
	 * Unsupported.
	 */
	@Override
	public final void init() {
	}
	
	@Override
	public final void pageview(final String pageViewName) {
		AOLMetrics.log();
		final Map<String, Object> params = getBaseProperties();
		Analytics.trackState(pageViewName, params);

	}

	@Override
	public final void pageview(final String pageViewName, final Map<String, String> metaData) {
		AOLMetrics.log();
		final Map<String, Object> params = getBaseProperties();
		params.putAll(metaData);
		Analytics.trackState(pageViewName, params);
	}

	@Override
	public final void paused() {
		AOLMetrics.log();
		Config.pauseCollectingLifecycleData();
	}
	
	@Override
	public final void resume(Context context) {
		AOLMetrics.log();
		// Only an Activity context sends the base properties with lifecycle data. Any other
		// context uses the no-argument form, which sends no properties.
		if (context instanceof Activity) {
			Config.collectLifecycleData((Activity) context, getBaseProperties());
		} else {
			Config.collectLifecycleData();
		}
	}
	
	
	/**
	 * Unsupported.
	 * @param context
	 */
	@Override
	public final void start(Context context) {

	}


	
	/**
	 * Unsupported.
	 * @param context
	 */
	@Override
	public final void stop(Context context) {

	}

	/**
	 * Associates a friendly name with this AdobeMetricsAgent.
     *
     * <p>
     *
     * @param args
     * the friendly name; must not be null or empty
     *
     * @return an instance of this same AdobeMetricsAgent, used for chaining builder methods together
     */
	public final AdobeMetricsAgent setFriendlyName(final String args){
	    AOLMetrics.log();
	    
	    // Both null and empty names are rejected.
	    if(args == null || args.length()==0){
	        throw new IllegalArgumentException();
	    }
		mAppName = args;
		
		return this;
	}
	
	/**
	 * Associates a unique channel identifier with this AdobeMetricsAgent.
	 *
	 * <p>
	 *
	 * @param args
	 * the channel identifier; must match the channel pattern
	 *
	 * @return an instance of this same AdobeMetricsAgent, used for chaining builder methods together
	 */
	public final AdobeMetricsAgent setChannel(final String args){
		AOLMetrics.log();
		
		if(args==null || !args.matches(CHANNEL_PATTERN)){
			throw new IllegalArgumentException(CHANNEL_PATTERN_EXCEPTION_MESSAGE);
		}
		
		mChannel = args;
		
		return this;
	}
	
	/**
	 * Turns debug logging of the Adobe SDK on or off.
	 *
	 * @param args
	 * whether debug logging is on
	 *
	 * @return an instance of this same AdobeMetricsAgent, used for chaining builder methods together
	 */
	public final AdobeMetricsAgent setDebug(final boolean args){
		// Config is static, so this setting applies to the Adobe SDK as a whole, not just to this
		// instance.
		Config.setDebugLogging(args);
		
		return this;
	}

}
