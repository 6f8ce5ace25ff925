/*
 * Receives the broadcast sent once a user picks a target in a share chooser and passes the chosen
 * component's class name to HPUtilityModule.shareReceived, passing null when the intent carries no
 * chosen component.
 */
package com.ralnedor.android.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ralnedor.android.reactnativemodules.HPUtilityModule;

/**
 * Report that a user shared externally.
 */
public class ShareReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        String className = null;

        if (componentName != null) {
            className = componentName.getClassName();
        }

        HPUtilityModule.shareReceived(className);
    }
}
