/*
 * Sorts the default display into a class by pixel count and maps each class to a string tag
 * returned by getResolution().
 */
package com.ralnedor.android.api.v1_1;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public enum DeviceResolution {
    /* below 2 million */
    MEDIUM("midres"),
    /* >= 2 million */
    HIGH("hires");

    private final String resolution;

    DeviceResolution(String resolution) {
        this.resolution = resolution;
    }

    public static DeviceResolution getResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Width times height decides the class: 1080 by 1920 gives 2,073,600, which reaches
        // 2,000,000 and so gives HIGH, while 720 by 1280 gives 921,600 and so gives MEDIUM.
        long resolution = metrics.heightPixels * metrics.widthPixels;
        return resolution >= 2000000 ? HIGH : MEDIUM;
    }

    public String getResolution() {
        return resolution;
    }

}
