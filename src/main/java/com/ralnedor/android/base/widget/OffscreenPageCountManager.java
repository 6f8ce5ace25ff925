/*
 * Computes how many offscreen pages pagers should keep, from total device memory, default display
 * width, edition and API level, and pushes the value to registered listeners, each capped by the
 * listener's own maximum. One shared instance sits in sInstance, and activityManager must be set
 * before updateOffscreenLimits is called. Listeners are told only when the caller's current count
 * differs from the last recommendation.
 */
package com.ralnedor.android.base.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.fuzz.android.common.GlobalContext;
import com.ralnedor.android.edition.EditionInfo;

import java.util.ArrayList;

public class OffscreenPageCountManager {

    public static OffscreenPageCountManager sInstance = new OffscreenPageCountManager();
    public ActivityManager activityManager;
    /**
     * Returned from overrideMaxOffscreen, it leaves the recommendation uncapped because Math.min
     * with it changes nothing.
     */
    public static int NO_MAX_OFFSCREEN = Integer.MAX_VALUE;
    private int recommendedOffscreenPageCount;
    private ArrayList<PageCountUpdateListener> pageCountUpdateListeners =
            new ArrayList<>();

    /**
     * The recommendation starts at 0, so a caller passing 0 before any update triggers no
     * calculation.
     */
    public final void updateOffscreenLimits(int currentOffscreenPageCount) {
        if (currentOffscreenPageCount != recommendedOffscreenPageCount) {

            final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);

            final MemoryClassification memoryClassification;
            // MemoryInfo.totalMem exists only from API 16, so older devices are treated as LOW
            // memory.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                memoryClassification = MemoryClassification.get(memInfo.totalMem);
            } else {
                memoryClassification = MemoryClassification.LOW;
            }

            Display display = ((WindowManager)GlobalContext.getContext()
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            final ScreenClassification screenClassification = ScreenClassification.get(size.x);

            // Example, US edition with 3 GB on a 1080 px wide screen running Lollipop: 4 + 4 + 3 =
            // 11, and 11 / 3 truncates to 3; any non-US device gives 2 + 3 + 2 = 7, so 2.
            float limitValue = memoryClassification.offscreenLimit + screenClassification.offscreenLimit;

            if (EditionInfo.isUS()) {
                switch (Build.VERSION.SDK_INT) {
                    case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
                    case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                    case Build.VERSION_CODES.JELLY_BEAN:
                    case Build.VERSION_CODES.JELLY_BEAN_MR1:
                    case Build.VERSION_CODES.JELLY_BEAN_MR2:
                    case Build.VERSION_CODES.KITKAT:
                    case Build.VERSION_CODES.KITKAT_WATCH:
                        limitValue += 2;
                        break;
                    case Build.VERSION_CODES.LOLLIPOP:
                    case Build.VERSION_CODES.LOLLIPOP_MR1:
                        limitValue += 3;
                        break;
                    default:
                        limitValue += 4;
                        break;
                }
            } else {
                limitValue += 2;
            }

            // intValue drops the fraction, so 3.67 becomes 3.
            recommendedOffscreenPageCount = Float.valueOf(limitValue / 3).intValue();

            for (final PageCountUpdateListener pageCountUpdateListener : pageCountUpdateListeners) {
                // Each listener gets the smaller of the shared recommendation and its own limit,
                // e.g. a recommendation 3 with limit 1 sends 1.
                pageCountUpdateListener.updateOffscreenPageCount(Math.min(recommendedOffscreenPageCount,
                        pageCountUpdateListener.overrideMaxOffscreen()));
            }
        }
    }

    public final void registerForChange(PageCountUpdateListener pageCountUpdateListener) {
        pageCountUpdateListeners.add(pageCountUpdateListener);
    }

    public final void unregisterForChange(PageCountUpdateListener pageCountUpdateListener) {
        pageCountUpdateListeners.remove(pageCountUpdateListener);
    }

    private enum MemoryClassification {
        LOW(2), MEDIUM(3), BEEFY(4);

        public static MemoryClassification get(long totalMem) {

            if (EditionInfo.isUS()) {
                // Bytes: above 1 GiB up to 2 GiB is MEDIUM, more is BEEFY; outside the US edition
                // every device is LOW.
                if (totalMem > (1024L * 1024 * 1024)) {
                    if (totalMem <= (2048L * 1024 * 1024)) {
                        return MEDIUM;
                    }
                    return BEEFY;
                }
            }

            return LOW;
        }

        float offscreenLimit;

        MemoryClassification(float offscreenLimit) {
            this.offscreenLimit = offscreenLimit;
        }
    }

    private enum ScreenClassification {
        SMALL(3), MEDIUM(4), LARGE(5);

        public static ScreenClassification get(int width) {

            if (EditionInfo.isUS()) {
                // Width in pixels: 721 to 1080 is MEDIUM, wider is LARGE; outside the US edition
                // always SMALL.
                if (width > 720) {
                    if (width <= 1080) {
                        return MEDIUM;
                    }
                    return LARGE;
                }
            }

            return SMALL;
        }

        float offscreenLimit;

        ScreenClassification(float offscreenLimit) {
            this.offscreenLimit = offscreenLimit;
        }
    }

    public interface PageCountUpdateListener {
        int overrideMaxOffscreen();

        void updateOffscreenPageCount(int offscreenPageCount);
    }
}
