/*
 * Wraps the app's default SharedPreferences in typed getters and setters for rating-prompt state,
 * launch counters and display settings. Instance methods use the public context field, while the
 * static helpers go through sInstance, so sInstance.context must be assigned before any of them
 * runs. Writes use apply, which updates memory at once and saves to disk in the background. The
 * rating-prompt helpers combine a launch count, a meaningful-action count, an ask-later flag and a
 * stored prompt time.
 */
package com.ralnedor.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Preferences {

	public static final class FontSize {
		protected FontSize() {
		}// prevent instantiation

		public static final int NORMAL = 1;
		public static final int LARGE = 2;
		public static final int XLARGE = 3;

		/**
		 * values() hands out a copy, so callers cannot change this array.
		 */
		private static final int[] VALUES = new int[] { NORMAL, LARGE, XLARGE };

		public static int[] values() {
			return VALUES.clone();
		}

		/**
		 * Maps a stored index to a size constant: 1 gives LARGE, 2 gives XLARGE, and 0 or any
		 * other number, negative ones included, falls back to NORMAL.
		 */
		public static int get(final int index) {
			switch (index) {
			case 1:
				return LARGE;
			case 2:
				return XLARGE;
			default:
				return NORMAL;
			}
		}
	}

	/**
	 * Must be set before any read or write, because every method here passes it to
	 * getDefaultSharedPreferences.
	 */
	public Context context;

	public void setAppRate(boolean flag) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("pref_app_rate", flag);
		editor.apply();
	}

	public boolean getAlertDialogLaunchOnce() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("pref_alert_dialog_launch_count", false);
	}
	
	public void setAlertDialogLaunchOnce(boolean flag) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("pref_alert_dialog_launch_count", flag);
		editor.apply();
	}

	public boolean getDontAskAgain() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("pref_dont_ask_agian", false);
	}

	/**
	 * Shared instance used by the static helpers, which read its context field.
	 */
	public static Preferences sInstance = new Preferences();

	public static void dontAskAgain() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(sInstance.context);
		final SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("pref_dont_ask_agian", true);
		editor.apply();
	}

	/**
	 * Sets the ask-later flag and stamps the current time under LAST_PROMPT, the base that
	 * checkTwoWeeksTimePassed measures from.
	 */
	public static void askLater() {
		sInstance.setAskLater(true);
		PreferenceManager.getDefaultSharedPreferences(sInstance.context).edit()
				.putLong("LAST_PROMPT", System.currentTimeMillis()).apply();
	}

	public boolean getAskLater() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("pref_ask_later", false);
	}

	public void setAskLater(boolean flag) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("pref_ask_later", flag);
		editor.apply();
	}

	public boolean checkTwoWeeksTimePassed() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Fourteen days in milliseconds: 1000 × 60 × 60 × 24 × 14 = 1,209,600,000.
		long twoWeeks = 1000L * 60L * 60L * 24L * 14L;
		// With no LAST_PROMPT stored the base is 0, so the result is true unless askLater has run
		// within the last two weeks.
		return System.currentTimeMillis() > prefs.getLong("LAST_PROMPT", 0) + twoWeeks;
	}

	public int getLaunchCount() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("pref_app_launch_count", 0);
	}

	public void setLaunchCount(int count) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("pref_app_launch_count", count);
		editor.apply();
	}

	public void incrementMeaningfullActionCount() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key reads as 0, so the first call stores 1.
		int count = prefs.getInt("pref_meaningful_app_launch_count", 0);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pref_meaningful_app_launch_count", count + 1);
		editor.apply();
	}

	public static boolean showMeaningfullAction() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(sInstance.context);
		// The count must be exactly 12, so 11 or 13 both give false; pref_app_rate defaults to
		// true here, so only a stored false from setAppRate suppresses the result.
		if (prefs.getInt("pref_meaningful_app_launch_count", 0) == 12) {
			return PreferenceManager.getDefaultSharedPreferences(sInstance.context).getBoolean("pref_app_rate", true);
		} else return false;
	}

	public static boolean showDefaultLaunchCount() {
		// Also an exact match: true only while the stored launch count equals 7.
		return sInstance.getLaunchCount() == 7;
	}

	@SuppressWarnings("unused")
	public boolean getPrefHiddenAnimation() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("pref_hidden_animation", false);
	}

	@SuppressWarnings("unused")
	public float getNightModePercent() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getFloat("pref_night_mode_percent", 0);
	}

	static final String PREF_FONT_SIZE_KEY = "pref_font_size";

	public int getFontSize() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key reads as 0 and so yields NORMAL through FontSize.get.
		return FontSize.get(prefs.getInt(PREF_FONT_SIZE_KEY, 0));
	}

	public void setFontSize(final int fontSize) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = prefs.edit();

		// The value is stored as given; getFontSize later passes it through FontSize.get.
		editor.putInt(PREF_FONT_SIZE_KEY, fontSize);
		editor.apply();
	}
}
