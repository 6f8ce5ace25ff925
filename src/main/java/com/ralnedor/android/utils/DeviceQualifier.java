/*
 * Builds the comma-joined device descriptor that the HTTP layer sends as the device query
 * parameter: the fixed platform tag followed by a size class worked out from the screen diagonal,
 * for example android,large on a tablet.
 */
package com.ralnedor.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceQualifier {
    private static final String PLATFORM = "android";
    private final List<String> qualifiers = new ArrayList<String>();

    public DeviceQualifier(Context context) {
        qualifiers.add(PLATFORM);
        qualifiers.add(getDeviceSize(context));
    }

    public String getDevice() {
        return join(",", qualifiers);
    }

    /**
     * Returns large when the diagonal is at least 7 inches and small otherwise.
     */
    public static String getDeviceSize(Context context) {
        boolean isTablet = isTablet(context);
        return isTablet ? "large" : "small";
    }

    /**
     * Puts the separator before every item except the first, so [android, small] becomes
     * android,small and an empty iterable gives an empty string.
     */
    private static String join(String separator, Iterable iterable) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : iterable) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    private static boolean isTablet(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Dividing pixels by dots per inch gives inches per side: 1080 x 1920 px at 480 dpi gives
        // 2.25 and 4, diagonal sqrt(5.0625 + 16) ≈ 4.59, so small; 1600 x 2560 at 320 dpi gives 5
        // and 8, diagonal ≈ 9.43, so large.
        Double x = Math.pow(((double) dm.widthPixels / dm.densityDpi), 2);
        Double y = Math.pow(((double) dm.heightPixels / dm.densityDpi), 2);

        //get the screen diagonal size (sqrt(width^2+height^2))
        Double mInches = Math.sqrt(x + y);

        //if the screen diagonal is 7" or more => tablet else phone
        return mInches >= 7;
    }
}
