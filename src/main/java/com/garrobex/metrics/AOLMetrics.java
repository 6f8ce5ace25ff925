/*
 * Fans metrics calls out to a list of agents, each of which reports to its own backend. Every
 * dispatch method starts a new thread, and that thread walks mAgents and calls the matching method
 * on each non-null agent. Calls made one after another can therefore reach the agents in any
 * order. The static mLog flag, shared by all instances, switches the stack-trace step in log() on
 * or off.
 */
package com.garrobex.metrics;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class AOLMetrics {
	/**
	 * Static, so log(boolean) on any instance or class reference affects every caller of log().
	 */
	private static boolean mLog = false;

	/**
	 * Does nothing unless mLog was turned on through log(boolean).
	 */
	public static void log() {
		if (mLog) {
			StackTraceElement[] stackTraceElements = Thread.currentThread()
					.getStackTrace();

			StringBuilder sb = new StringBuilder();
			sb.append("at ").append(stackTraceElements[3]);

		}
	}

	public static void log(boolean l) {
		mLog = l;
	}

	public static void log(String s) {
	}

	private static String TAG = AOLMetricsAgent.class.getSimpleName();
	public static final int PARAMETER_LIMIT = 10;
	public static String FIRST_TIME_APP_LAUNCH_ELIGIBLE = "FIRST_TIME_APP_LAUNCHED_ELIGIBLE";
	public static final String METRICS_PREFS_NAME = "MetricsPrefs";
	public static String PATH_SHARED_PREFS = "/shared_prefs";

	/**
	 * Read by each worker thread when it runs, not when the dispatch method is called, so it must
	 * be non-null by then or the for-each loop throws NullPointerException on that thread.
	 */
	private List<AOLMetricsAgent> mAgents = null;

	public AOLMetrics(List<AOLMetricsAgent> agents) {
		mAgents = agents;
	}

	public void click(final String buttonName,
			final Map<String, String> metaData) {
		log();
		// Each call gets its own thread, so start followed by pageview may reach an agent with
		// pageview first.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// clicks are only forwarded to the data layer agent
				for (AOLMetricsAgent agent : mAgents) {
					// instanceof is false for null, so null entries are skipped here as well, and
					// agents such as AdobeMetricsAgent never receive clicks.
					if (agent instanceof DataLayerMetricsAgent) {
						agent.click(buttonName, metaData);
					}
				}

			}
		}).start();
	}

	public void event(final String eventName) {
		log();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Null entries in the list are skipped rather than failing the whole dispatch.
				for (AOLMetricsAgent agent : mAgents)
					if (agent != null)
						agent.event(eventName);
			}
		}).start();
	}

	public void event(final String eventName, final Map<String, String> metaData) {
		log();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (AOLMetricsAgent agent : mAgents)
					if (agent != null)
						agent.event(eventName, metaData);
			}
		}).start();
	}

	public void init() {
		log();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (AOLMetricsAgent agent : mAgents)
					if (agent != null)
						agent.init();
			}
		}).start();
	}

	public void pageview(final String pageName) {
		log();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (AOLMetricsAgent agent : mAgents)
					if (agent != null)
						agent.pageview(pageName);
			}
		}).start();
	}

	public void pageview(final String pageName,
			final Map<String, String> metaData) {
		log();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (AOLMetricsAgent agent : mAgents)
					if (agent != null)
						agent.pageview(pageName, metaData);
			}
		}).start();
	}

	public void pause() {
		log();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (AOLMetricsAgent agent : mAgents)
					if (agent != null)
						agent.paused();
			}
		}).start();
	}

	public void resume(final Context context) {
		log();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (AOLMetricsAgent agent : mAgents)
					if (agent != null)
						agent.resume(context);
			}
		}).start();
	}

	/**
	 * A thread already inside its loop keeps iterating the list it started with. Only threads that
	 * have not yet read mAgents see the new list.
	 */
	public void setAgents(List<AOLMetricsAgent> agents) {
		mAgents = agents;
	}

	public void start(final Context context) {
		log();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (AOLMetricsAgent agent : mAgents) {
					if (agent != null) {
						agent.start(context);
					}
				}
			}
		}).start();
	}

	public void stop(final Context context) {
		log();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (AOLMetricsAgent agent : mAgents)
					if (agent != null)
						agent.stop(context);
			}
		}).start();
	}

	/**
	 * Agent methods are invoked on background threads created by AOLMetrics, never on the caller's
	 * thread.
	 */
	public interface AOLMetricsAgent {
		public void click(String buttonName, Map<String, String> metaData);

		public void click(String buttonName);

		public void event(String eventName, Map<String, String> metaData);

		public void event(String eventName);

		public String getAgentName();

		public void init();

		public void pageview(String pageViewName, Map<String, String> metaData);

		public void pageview(String pageName);

		public void paused();

		public void resume(Context context);

		public void start(Context context);

		public void stop(Context context);
	}

}
