/*
 * Wraps one process-wide SharedPreferences file for reading and writing strings, longs and
 * booleans by key. Every accessor initializes it on demand, so callers need no setup step.
 */
package de.peltezo.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class DataStorage {
	public static SharedPreferences pref;

	/**
	 * Only the first call opens the file, and later contexts are ignored because pref stays set.
	 */
	public static void initPreference(Context context) {
		if (pref == null) {
			pref = context.getSharedPreferences("PELTEZO_DATA",
					Context.MODE_PRIVATE);
		}
	}

	public static void setValue(Context context, String key, String value) {
		initPreference(context);
		// commit writes synchronously on the calling thread.
		pref.edit().putString(key, value).commit();
	}

	public static void setValue(Context context, String key, long value) {
		initPreference(context);
		pref.edit().putLong(key, value).commit();
	}

	public static void setValue(Context context, String key, boolean value) {
		initPreference(context);
		pref.edit().putBoolean(key, value).commit();
	}

	public static String getStringValue(Context context, String key) {
		initPreference(context);
		return pref.getString(key, "");
	}

	public static long getLongValue(Context context, String key) {
		initPreference(context);
		// Missing keys read as 0.
		return pref.getLong(key, 0);
	}
}
