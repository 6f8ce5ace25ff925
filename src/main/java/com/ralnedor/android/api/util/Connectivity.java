/*
 * Reports network state from the system connectivity service, which is fetched once from the
 * application context, and can show a long toast when offline. isConnected is the common check
 * that the toast and polling helpers build on. isConnectedToWiFi reads the active network on its
 * own and also requires its type to be Wi-Fi.
 */
package com.ralnedor.android.api.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ralnedor.android.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Connectivity {
    private static final HPLog hpLog = new HPLog(Connectivity.class);

    private final Context context;
    private final ConnectivityManager manager;

    @Inject
    public Connectivity(Application application) {
        context = application;
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A null active network counts as disconnected.
        boolean connected = activeNetwork != null && activeNetwork.isConnected();
        return connected;
    }

    public boolean isConnectedOtherwiseToast() {
        return isConnectedOtherwiseToast(R.string.toast_no_internet);
    }

    private boolean isConnectedOtherwiseToast(int resId) {
        boolean connected = true;

        if (!isConnected()) {
            connected = false;
            // The toast uses the application context held since construction, not an activity.
            toastDisconnected(context, resId);
        }

        return connected;
    }

    public void toastDisconnected() {
        toastDisconnected(context);
    }

    public void toastDisconnected(Context c) {
        toastDisconnected(c, R.string.toast_no_internet);
    }

    public void toastDisconnected(Context c, int resId) {
        Toast toast = Toast.makeText(c, resId, Toast.LENGTH_LONG);
        toast.show();
    }

    public void waitUntilConnected() {
        // Blocks the calling thread until a network connects, checking every two seconds. An
        // interrupt is logged and polling goes on, so this returns only once connected.
        while (!isConnected()) {
            try {
                // Poll every two seconds
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                hpLog.w(e);
            }
        }
    }

    public boolean isConnectedToWiFi() {
        boolean isWifiConnected = false;

        try {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                int networkType = networkInfo.getType();
                isWifiConnected = (networkType == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected());
            }
        } catch (Exception e) {
            hpLog.e("Exception thrown while trying to get phone wi-fi status");
            hpLog.e(e);
        }

        return isWifiConnected;
    }
}
