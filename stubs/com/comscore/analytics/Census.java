/*
 * Stand-in for comScore's 2.x Census (no registry serves that version): it keeps the starts it
 * was told of.
 */
package com.comscore.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Census {
	private static final Census instance = new Census();
	public final List<String> starts = new ArrayList<>();

	public static Census getInstance() {
		return instance;
	}

	public void notifyStart(Context context, String clientId, String publisherSecret) {
		starts.add(clientId);
	}
}
