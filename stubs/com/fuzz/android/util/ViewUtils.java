// Stand-in for the agency library com.fuzz.android: view visibility helpers; null views are skipped.
package com.fuzz.android.util;

import android.view.View;

public final class ViewUtils {

    public static void setViewsGone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void setViewsVisible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    private static void setVisibility(int visibility, View[] views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
