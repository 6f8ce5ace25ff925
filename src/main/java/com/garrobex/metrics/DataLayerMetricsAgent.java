/*
 * Passes each agent call one for one to the static Metrics calls, and init, pause and resume do
 * nothing. The context given to the constructor is only checked for null and is never kept.
 * Because all state lives in Metrics, every instance of this agent works on the same session.
 */
package com.garrobex.metrics;

import android.content.Context;

import java.util.Map;

/**
 * Metrics agent that sends the calls as beacons through {@link Metrics}: start and stop open and close its
 * session, events and page views are sent while a session is open, clicks at any time after the first start.
 * The only agent that {@link AOLMetrics} hands clicks to.
 */
public class DataLayerMetricsAgent implements AOLMetrics.AOLMetricsAgent {

	public DataLayerMetricsAgent(final Context context) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void click(final String buttonName, final Map<String, String> metaData) {
		Metrics.click(buttonName, metaData);
	}

	@Override
	public void click(final String buttonName) {
		// The one-argument click goes to the same Metrics call with null meta-data.
		Metrics.click(buttonName, null);
	}

	@Override
	public void event(final String eventName, final Map<String, String> metaData) {
		Metrics.event(eventName, metaData);
	}

	@Override
	public void event(final String eventName) {
		Metrics.event(eventName);
	}

	@Override
	public String getAgentName() {
		return DataLayerMetricsAgent.class.getSimpleName();
	}

	/**
	 * Unsupported.
	 */
	@Override
	public void init() {
	}

	/**
	 * The page name goes as the page view's referer; the meta-data has no place in it.
	 */
	@Override
	public void pageview(final String pageViewName, final Map<String, String> metaData) {
		Metrics.pageview(pageViewName);
	}

	@Override
	public void pageview(final String pageName) {
		Metrics.pageview(pageName);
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
		// Metrics.start gets the context passed to this call, not the one given to the
		// constructor.
		Metrics.start(context);
	}

	@Override
	public void stop(final Context context) {
		// The context argument is not passed on; Metrics.stop takes none.
		Metrics.stop();
	}
}
