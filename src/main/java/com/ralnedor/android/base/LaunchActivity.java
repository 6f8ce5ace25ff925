/*
 * Entry activity that counts the launch and lets Play Services report any problem when the store
 * is present. It then forwards to the edition picker if no edition is chosen, or else to the
 * section home screen, and finishes itself.
 */
package com.ralnedor.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.SelectAnEditionActivity;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.utils.Preferences;
import com.urbanairship.google.PlayServicesUtils;

public class LaunchActivity extends Activity {

    private long startnow;
    private long endnow;

    /**
     * NEW_TASK with CLEAR_TASK drops the current task's activities and starts this one fresh, and
     * NEW_TASK also allows a non-activity context.
     */
    public static void restart(Context c) {
        Intent i = new Intent(c, LaunchActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startnow = SystemClock.uptimeMillis();
        // each launch of the program counts once, for the rate prompt
        Preferences.sInstance.setLaunchCount(Preferences.sInstance.getLaunchCount() + 1);
        if (PlayServicesUtils.isGooglePlayStoreAvailable()) {
            PlayServicesUtils.handleAnyPlayServicesError(this);
        }

        SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        if(!selectedEditionDataController.isAnEditionSelected()){
            startActivity(SelectAnEditionActivity.getLaunchIntent(this, false));
        } else{
            startActivity(SectionHomeActivity.getDefaultLaunchIntent(this));
        }

        // Finishing keeps this routing screen out of the back stack, so pressing back on the next
        // screen does not return here.
        finish();
        endnow = SystemClock.uptimeMillis();

    }
}
