/*
 * Holds a shared instance and a flag set when the device runs Android 4.0 or later.
 */
package com.ralnedor.android.utils;

import android.os.Build;

public final class Proxy
{

	private static final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	public static Proxy sInstance = new Proxy();

}
