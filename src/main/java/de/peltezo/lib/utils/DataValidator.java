/*
 * Decides whether the user is still blocked from being asked, using times stored in DataStorage.
 */
package de.peltezo.lib.utils;

import android.content.Context;

import java.util.Date;

/**
 * This will validate the current state of a user.
 * 
 */
public final class DataValidator {
	private static final String TAG = DataValidator.class.getCanonicalName();

	public static boolean isUserCurrentlyLocked(Context context) {
		boolean isUserLocked;
		long lockTimeInMillis = DataStorage.getLongValue(context,
				"doNotAskUntil");

		IRLogger.logDebugMessage();

		// The lock ends at doNotAskUntil plus optOutBlockingTime, both 0 when unset. For example,
		// 1000 + 500 checked against a clock of 1200 is locked, while two unset values give 0 and
		// never lock.
		lockTimeInMillis += DataStorage.getLongValue(context,
				"optOutBlockingTime");
		final long systemTimeInMillis = System.currentTimeMillis();

		isUserLocked = (systemTimeInMillis < lockTimeInMillis);
		if (isUserLocked) {
			IRLogger.logDebugMessage();
		}
		return isUserLocked;
	}
}
