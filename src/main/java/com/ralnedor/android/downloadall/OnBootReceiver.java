/*
 * Receives broadcasts as an Android BroadcastReceiver; onReceive takes no action on the context or
 * intent it is given.
 */
package com.ralnedor.android.downloadall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
