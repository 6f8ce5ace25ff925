// Stand-in for the Urban Airship push SDK (com.urbanairship, served by no registry), written from its callers in this
// tree. Plain: no push service is reached; it keeps the settings it is given.
// Reads the installed packages through the package manager.
package com.urbanairship.google;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.fuzz.android.common.GlobalContext;

public final class PlayServicesUtils {
    private PlayServicesUtils() {
    }

    private static boolean isInstalled(String packageName) {
        try {
            GlobalContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public static boolean isGooglePlayStoreAvailable() {
        return isInstalled("com.android.vending");
    }

    /**
     * Whether the Play services client library is on the class path.
     */
    public static boolean isGooglePlayServicesDependencyAvailable() {
        try {
            Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Nothing to resolve: without Play services there is no error dialog to show.
     */
    public static void handleAnyPlayServicesError(Activity activity) {
    }
}
