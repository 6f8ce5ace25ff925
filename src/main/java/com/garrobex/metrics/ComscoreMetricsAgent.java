/*
 * Forwards the metrics calls to the comScore Analytics SDK. init adds the manifest's publisher id
 * as a client and starts the SDK. Page views go out as view events and events as hidden events,
 * each labelled with the caller's meta-data plus the name. start and stop mark the app entering
 * and leaving the foreground, and clicks, pause and resume are ignored.
 */
package com.garrobex.metrics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Metrics agent that reports page views, events and foreground time through the comScore SDK.</p>
 *
 * <p>init starts the SDK for the publisher id given in the manifest meta-data {@value #META_DATA_PUBLISHER_ID}.</p>
 */
public final class ComscoreMetricsAgent implements AOLMetrics.AOLMetricsAgent {

	/**
	 * Key of the manifest meta-data entry read in init; when it is absent or empty no publisher
	 * client is added, though the SDK is still started.
	 */
	public static final String META_DATA_PUBLISHER_ID = "comscorePublisherId";

	/**
	 * The label that carries the page or event name.
	 */
	public static final String LABEL_NAME = "name";

	/**
	 * Holds the application context taken in the constructor, not the context passed in, so an
	 * activity given to the constructor is not kept alive by the agent.
	 */
	private final Context mContext;

	public ComscoreMetricsAgent(final Context context) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		mContext = context.getApplicationContext();
	}

	/**
	 * Builds a new map on every call, so the caller's meta-data is never changed. The name is put
	 * last, so it overwrites a meta-data entry under LABEL_NAME: {name=a, x=1} with name "b" gives
	 * {name=b, x=1}.
	 */
	private static Map<String, String> labels(final String name, final Map<String, String> metaData) {
		final Map<String, String> labels = new HashMap<String, String>();
		if (metaData != null) {
			labels.putAll(metaData);
		}
		labels.put(LABEL_NAME, name);
		return labels;
	}

	/**
	 * Unsupported.
	 */
	@Override
	public void click(final String buttonName, final Map<String, String> metaData) {
	}

	/**
	 * Unsupported.
	 */
	@Override
	public void click(final String buttonName) {
	}

	@Override
	public void event(final String eventName, final Map<String, String> metaData) {
		Analytics.notifyHiddenEvent(labels(eventName, metaData));
	}

	@Override
	public void event(final String eventName) {
		event(eventName, null);
	}

	@Override
	public String getAgentName() {
		return ComscoreMetricsAgent.class.getSimpleName();
	}

	@Override
	public void init() {
		try {
			final ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			// A manifest with no meta-data block gives a null Bundle, which counts as no publisher
			// id.
			final String publisherId = ai.metaData == null ? null : ai.metaData.getString(META_DATA_PUBLISHER_ID);
			if (!MetricsUtil.isNullOrEmpty(publisherId)) {
				Analytics.getConfiguration().addClient(new PublisherConfiguration.Builder().publisherId(publisherId).build());
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is of the app's own package. A failure is rethrown unchecked, so
			// Analytics.start is not reached in that case.
			throw new IllegalStateException(e);
		}
		// Runs whether or not a publisher client was added above.
		Analytics.start(mContext);
	}

	@Override
	public void pageview(final String pageViewName, final Map<String, String> metaData) {
		Analytics.notifyViewEvent(labels(pageViewName, metaData));
	}

	@Override
	public void pageview(final String pageName) {
		pageview(pageName, null);
	}

	/**
	 * Unsupported.
	 */
	@Override
	public void paused() {
	}

	/**
	 * Unsupported.
	 */
	@Override
	public void resume(final Context context) {
	}

	@Override
	public void start(final Context context) {
		Analytics.notifyEnterForeground();
	}

	@Override
	public void stop(final Context context) {
		Analytics.notifyExitForeground();
	}
}
