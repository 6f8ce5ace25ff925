/*
 * Builds a User-Agent header value from static fields. setDynamicInfo samples the screen size and
 * current network type from system services and stores them. getUserAgentString only concatenates
 * the stored values with the Android release. It therefore reports the defaults "0*0" and
 * "Unknown" until setDynamicInfo has run, and goes stale if the network changes afterwards.
 */
package com.pelsatro.lib.data;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import timber.log.Timber;

public final class UserAgentString {

    /**
     * Package-private and empty by default. Whatever it holds is placed unchanged in front of the
     * rest of the string.
     */
    static String prefix = "";
    static String screenResolution = "0*0";
    static String networkType = "Unknown";

    /**
     * Set the dynamic portions of the string
     *
     * @param context context used to query the system services
     *
     */
    public static void setDynamicInfo(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // The longer side is stored first regardless of orientation. A portrait 1080 by 1920
        // screen and a landscape 1920 by 1080 screen both give "1920*1080".
        display.getSize(size);
        // store dimensions of the screen resolution in the order large*small
        if (size.x > size.y) {
            screenResolution = Integer.toString(size.x) + "*" + Integer.toString(size.y);
        } else {
            screenResolution = Integer.toString(size.y) + "*" + Integer.toString(size.x);
        }

        // handle possible exceptions: connectivityManager may be null or exception may occur
        try {
            ConnectivityManager actManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (actManager != null) {
                NetworkInfo activeNetwork = actManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    // network access available
                    int type = activeNetwork.getType();
                    // This switch has no default. With an active type other than mobile or Wi-Fi,
                    // or with no active network at all, networkType keeps the value from the
                    // previous call ("Unknown" at first).
                    switch ( type ) {
                        case (ConnectivityManager.TYPE_MOBILE): {
                            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            int network = tm.getNetworkType();
                            // Collapses the telephony network type into a coarse class. GPRS,
                            // EDGE, CDMA, 1xRTT and iDEN count as 2G. The UMTS, EVDO and HSPA
                            // family and eHRPD count as 3G. LTE stays LTE, and any other value
                            // becomes Unknown.
                            switch ( network ) {
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                case TelephonyManager.NETWORK_TYPE_GPRS: {
                                    networkType = "2G";
                                    break;
                                }
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_EHRPD: {
                                    networkType = "3G";
                                    break;
                                }
                                case TelephonyManager.NETWORK_TYPE_LTE: {
                                    networkType = "LTE";
                                    break;
                                }
                                default: {
                                    networkType = "Unknown";
                                }
                            }
                            break;
                        }
                        case (ConnectivityManager.TYPE_WIFI): {
                            networkType = "wifi";
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Timber.e("ConnectivityManager exception", e);
            // Any exception, such as a SecurityException or a null service, resets the type to
            // Unknown rather than leaving an earlier value.
            networkType = "Unknown";
        }

    }

    /**
     * Get the User-Agent value to set it as a request header
     *
     * @return a String comprised of:
     *  - SDK name and version
     *  - Android version - from the device's build release
     *  - Network type - best effort - may not be correct if network context has changed
     *  - Screen resolution - from the display size
     */
    public static String getUserAgentString() {
        // Result shape: prefix, then a fixed SDK name-and-version token, then "
        // (Android/<release>; Network/<type>; ScreenResolution/<long>*<short>)".
        return prefix + "PelsatroSDK/0.37"
                + " (Android/" + Build.VERSION.RELEASE
                + "; Network/" + networkType
                + "; ScreenResolution/" + screenResolution
                + ")";
    }
}
