/*
 * Converts pixels to dp by dividing by screen density and rounding: 300 px at density 2.0 gives
 * 150.
 */
package com.ralnedor.android.utils;

import android.content.Context;

public class UiUtils {
    public static int calcScaledUnit(int pixels, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round((float) pixels / scale);
    }
}
