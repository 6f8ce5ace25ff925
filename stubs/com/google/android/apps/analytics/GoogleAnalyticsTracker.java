/*
 * Stand-in for Google Analytics' SDK v1 tracker (no registry serves it): it keeps what it was told
 * while started.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	public String accountId = null;
	public final List<String> hits = new ArrayList<>();
	public final String[] customVars = new String[6];

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	/**
	 * The dispatch period and context are ignored here; the real tracker sends its stored hits
	 * every dispatchPeriod seconds, and this one never sends any.
	 */
	public void start(String accountId, int dispatchPeriod, Context context) {
		this.accountId = accountId;
	}

	public void stop() {
		accountId = null;
	}

	public boolean setCustomVar(int index, String name, String value, int scope) {
		customVars[index] = name + "=" + value;
		return accountId != null;
	}

	public void trackPageView(String page) {
		if (accountId != null) hits.add(page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		if (accountId != null) hits.add(category + "/" + action + "/" + label + "/" + value);
	}
}
