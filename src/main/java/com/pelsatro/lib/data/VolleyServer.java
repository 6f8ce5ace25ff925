/*
 * Enumerates the selectable back-end servers. The choice is persisted in default SharedPreferences
 * as the enum's ordinal under "_server", and getMediaUrl and getAdsUrl turn it into base URLs.
 */
package com.pelsatro.lib.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public enum VolleyServer {
    Production("https://"),
    Matrix("https://matrix-"),
    Demo("http://demo-"),
    Staging("http://stg-"),
    QA("http://qa-"),
    Platform("http://platform-"),
    Cloud("https://cloud-")
    ;
	public final String urlPrefix;

    VolleyServer(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	/**
	 * Where Production's media and ads services are: settings (string resources vr_platform_media_url and
	 * vr_platform_ads_url) that VolleyDataProvider reads. The other servers put their prefix before the host names.
	 */
	static String productionMediaUrl = "https://media.vr-platform.example/";
	static String productionAdsUrl = "https://ads.vr-platform.example/";

	public final String getMediaUrl() {
		return this == Production ? productionMediaUrl : urlPrefix + "media.vr-platform.example/";
	}

	public final String getAdsUrl() {
		return this == Production ? productionAdsUrl : urlPrefix + "ads.vr-platform.example/";
	}

	public static ArrayList<String> toArrayString() {
		VolleyServer[] servers = VolleyServer.values();
		ArrayList<String> strings = new ArrayList<String>();
		for(VolleyServer server : servers) {
			// Uses the constant names in declaration order, so a position in this list equals the
			// ordinal that setInPreferences stores.
			strings.add(server.toString());
		}

		return strings;
	}

	public static void setInPreferences(Context context, VolleyServer server) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// Storing the ordinal ties saved values to declaration order. Inserting or reordering
		// constants makes an old value name a different server.
		editor.putInt("_server", server.ordinal());
		// commit writes synchronously and blocks until the change is stored.
		editor.commit();
	}

	public static VolleyServer getFromPreferences(Context context, VolleyServer defaultServer) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int ordinal = prefs.getInt("_server", defaultServer.ordinal());
		// An ordinal past the end, e.g. 9 with seven constants, falls back to defaultServer. A
		// stored 3 maps to Staging.
		return ordinal < VolleyServer.values().length?
				VolleyServer.values()[ordinal] : defaultServer;
	}

	public static void clearPreferences(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("_server");
		editor.commit();
	}
}
