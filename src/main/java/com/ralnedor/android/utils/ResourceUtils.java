/*
 * Converts a dp value to pixels with the display density: 10 dp at density 1.5 gives 15.
 */
package com.ralnedor.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class ResourceUtils
{

	public static int intToDp(Context context,int value) {
		if(context != null) {
			Resources r = context.getResources();
			// The cast drops any fraction, and a null context returns the input unchanged.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,value,r.getDisplayMetrics());
		}
		return value;
	}
}
