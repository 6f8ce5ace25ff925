/*
 * Captures the default display's metrics once, when the singleton is built. Nothing here refreshes
 * the public metrics object, so later display changes aren't reflected.
 */
package com.ralnedor.android.api.v1_1;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceDimensions {
    public final DisplayMetrics metrics = new DisplayMetrics();

    @Inject public DeviceDimensions(Application application) {
        Application app = application;
        WindowManager wm = (WindowManager)app.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
    }
}
