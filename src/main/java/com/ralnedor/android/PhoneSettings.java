/*
 * Adds a persisted super-cache flag to SettingsBase, stored under IS_SUPER_CACHE with a default of
 * true. Setting it also drives PhoneMacros.isPreCacheLargeImages.
 */
package com.ralnedor.android;

import android.content.Context;

import com.ralnedor.android.library.feedapp.SettingsBase;

public class PhoneSettings extends SettingsBase {
	private static String IS_SUPER_CACHE = "IS_SUPER_CACHE";

	public boolean isSuperCache;

	public PhoneSettings(Context context) {
		super(context);

		// When the feature is unavailable, isSuperCache stays false and the pre-cache flag is left
		// as PhoneMacros set it.
		if (PhoneMacros.isSuperCacheFeatureAvailable) {
			setIsSuperCache(loadIsSuperCache());
		}
	}

	public boolean loadIsSuperCache() {
		return sharedPreferences.getBoolean(PhoneSettings.IS_SUPER_CACHE, true);
	}

	public void saveIsSuperCache(boolean isSuperCache) {
		// Updates the in-memory flags before writing the preference.
		setIsSuperCache(isSuperCache);

		editor.putBoolean(PhoneSettings.IS_SUPER_CACHE, isSuperCache);
		editor.commit();
	}

	public void setIsSuperCache(boolean isSuperCache) {
		this.isSuperCache = isSuperCache;

		//
		// SuperCache setting overrides the current/default
		// Macros setting for pre-caching large images.
		//
		PhoneMacros.isPreCacheLargeImages = isSuperCache;
	}
}
