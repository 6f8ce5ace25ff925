/*
 * Wraps the Application to answer display questions. The size classes are fixed at construction
 * from smallestScreenWidthDp and density; orientation and font scale are refreshed on demand; dp
 * values are converted to pixels with the current display density. The same application context
 * backs the toasts, the store link and the running-service check, so only openUrl needs an
 * activity.
 */
package com.ralnedor.android.api.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.ralnedor.android.R;
import com.ralnedor.android.api.util.Connectivity;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Display facts, unit conversion, toasts and a few app-wide helpers around the Application.
 * The orientation fields follow onOrientationChanged().
 */
@Singleton
public class ContextCommon {

    private final Application application;
    private final AppCommon appCommon;

    /**
     * These three stay as they were until onOrientationChanged runs again, so a configuration
     * change must be passed on to it.
     */
    public int orientation;
    public boolean isPortrait;
    public float fontScale;
    public final boolean isSevenInchOrAboveDisplay;
    public final boolean isTenInchDisplay;
    public final boolean isSmallMDPIDisplay;
    public final boolean isKindleFireHD;

    @Inject
    public ContextCommon(Application application, AppCommon appCommon, Connectivity connectivity) {
        this.application = application;
        this.appCommon = appCommon;
        Configuration configuration = application.getResources().getConfiguration();
        // A smallest width of 600 dp makes only isSevenInchOrAboveDisplay true, while 800 dp makes
        // both size flags true.
        isSevenInchOrAboveDisplay = configuration.smallestScreenWidthDp >= 600;
        isTenInchDisplay = configuration.smallestScreenWidthDp >= 720;
        // Only displays under 600 dp whose density is at most medium (160 dpi) count.
        isSmallMDPIDisplay = !isSevenInchOrAboveDisplay
                && application.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
        // The manufacturer is compared ignoring case; the model prefix is compared with case.
        isKindleFireHD = "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.startsWith("KF");
        // Called here so that the orientation fields are set before anyone reads them.
        onOrientationChanged();
    }

    public Context getApplicationContext() {
        return application;
    }

    public void onOrientationChanged() {
        Configuration configuration = application.getResources().getConfiguration();
        orientation = configuration.orientation;
        // Anything other than landscape, including an undefined orientation, counts as portrait.
        isPortrait = orientation != Configuration.ORIENTATION_LANDSCAPE;
        fontScale = configuration.fontScale;
    }

    public int dp(double x) {
        // The cast drops the fraction: at density 1.5, 10 gives 15 and 7 gives 10.5, which becomes
        // 10.
        return (int) px(x);
    }

    public int dp(float x) {
        return dp((double) x);
    }

    /** Like dp, without rounding: 10 gives 15 on a display of density 1.5. */
    public float px(double x) {
        return (float) (x * application.getResources().getDisplayMetrics().density);
    }

    public Point getDisplayDimension() {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public String getAppTypeDisplayName() {
        return application.getString(isSevenInchOrAboveDisplay ? R.string.phrase_tablet : R.string.phrase_phone);
    }

    public String getStoreLink() {
        // The market scheme is opened by the store app, and the id comes from the app's package
        // name.
        return "market://details?id=" + appCommon.getPackageName();
    }

    public void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public boolean isServiceRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // Services are matched by fully qualified class name only.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void toast(int resId) {
        toast(application.getString(resId));
    }

    public void toast(String text) {
        // The application context lets the toast stay on screen after the activity that asked for
        // it goes away.
        Toast.makeText(application, text, Toast.LENGTH_LONG).show();
    }

    public void toastAtTop(int resId) {
        toastAtTop(application.getString(resId));
    }

    public void toastAtTop(String text) {
        toastAtTop(text, 0);
    }

    public void toastAtTop(int resId, int yOffset) {
        toastAtTop(application.getString(resId), yOffset);
    }

    private void toastAtTop(String text, int yOffset) {
        Toast toast = Toast.makeText(application, text, Toast.LENGTH_LONG);
        // yOffset is given in dp and converted here, so 20 at density 2 places the toast 40 pixels
        // below the top.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, dp(yOffset));
        toast.show();
    }
}
