/*
 * Answers connectivity questions using the system ConnectivityManager, reached through
 * GlobalContext: whether any active network is connected, or whether Wi-Fi is connected or still
 * connecting.
 */
package com.ralnedor.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.util.FZLog;

public class NetworkUtils {
    public static boolean haveNetworkConnection() {
        boolean haveConnectedNetwork = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) GlobalContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                haveConnectedNetwork = true;
            }
        } catch (NullPointerException e) {
            FZLog.throwable(NetworkUtils.class.getSimpleName(), e);
        }

        return haveConnectedNetwork;
    }

    public static boolean haveWifiConnection() {
        ConnectivityManager manager = (ConnectivityManager) GlobalContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Asks for the Wi-Fi network specifically, whether or not it is the active one, and counts
        // a connection still being set up as available.
        NetworkInfo activeNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (activeNetwork != null) && activeNetwork.isConnectedOrConnecting();
    }
}
