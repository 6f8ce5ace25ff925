// Stand-in for the AdMarvel ad SDK's helpers (com.admarvel.android.ads), an ad SDK that no registry
// serves: the names of its stored settings, its error codes and the device's network as its requests
// name them.
package com.admarvel.android.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class Utils {

    private Utils() {
    }

    /** The name under which a setting is stored: the stand-in stores it as it is given. */
    public static String d(String name) {
        return name;
    }

    /** Takes note of an error code; the stand-in has no log of them to keep. */
    public static void a(int errorCode) {
    }

    /** The connection type: "wifi" or "mobile" by the active network, "" without one. */
    public static String j(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** The mobile network code: the network operator past its three-digit country code, "" without one. */
    public static String a(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        return operator != null && operator.length() > 3 ? operator.substring(3) : "";
    }
}
