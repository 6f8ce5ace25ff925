/*
 * Hosts the offline reading settings fragment and binds to the download service while resumed,
 * relaying its progress callbacks to the fragment. On connection it attaches its listener, replays
 * the current section progress and copies the running state into the fragment's view model. On
 * pause it detaches the listener before unbinding so the service stops calling into a paused
 * screen. The public binder and bound fields are read back through the fragment's activity when
 * syncing state.
 */
package com.ralnedor.android.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.SingleFragmentActivity;
import com.ralnedor.android.databinding.ActivitySingleFragmentBinding;

public class OfflineReadingSettingsActivity extends SingleFragmentActivity {

    @Override
    protected final BaseFragment createFragment() {
        return OfflineReadingSettingsFragment.newInstance();
    }

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, OfflineReadingSettingsActivity.class);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected final boolean shouldShowOverflow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBack();
        ((ActivitySingleFragmentBinding) dataBinding).setToolbarTitle(getString(R.string.NavMenu_OfflineReading));
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Intent bindIntent = OfflineDownloadIntentService.getStartIntent(this);
        // Binding with BIND_AUTO_CREATE creates the service if needed, but binding alone does not
        // call onStartCommand, so no download starts here.
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbinding only when bound avoids unbinding a connection that was never made.
        if (bound && serviceConnection != null) {
            if (binder != null) {
                // The listener is detached before unbinding so the service keeps no reference to
                // this screen.
                binder.setDownloadListener(null);
                binder = null;
            }
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    protected final String getCurrentEntryId() {
        return null;
    }

    /**
     * Set on connection and cleared on pause or disconnect; null whenever the service is not
     * connected.
     */
    public OfflineDownloadIntentService.Binder binder;
    /**
     * True only between onServiceConnected and onPause or onServiceDisconnected.
     */
    public boolean bound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the service's onBind returning its own Binder class.
            binder = (OfflineDownloadIntentService.Binder)service;
            binder.setDownloadListener(downloadListener);
            // push the current section progress to the newly attached listener
            final OfflineDownloadIntentService downloadService = binder.service;
            // Nothing is replayed when no controller is active, such as when the service is idle;
            // with a total of 4 and 2 queued, the screen shows 2 of 4.
            if (downloadService.listener != null && downloadService.currentDataController != null) {
                downloadService.listener.onSectionProgressChanged(downloadService.currentDataController.getSectionLabel(),
                        downloadService.totalFavoriteSections - downloadService.dataControllersToLoad.size(),
                        downloadService.totalFavoriteSections);
            }
            // Must be set before the fragment check below, which reads it.
            bound = true;
            if (getFragment() != null) {
                final OfflineReadingSettingsFragment fragment = (OfflineReadingSettingsFragment) getFragment();
                if (fragment.getActivity() instanceof OfflineReadingSettingsActivity
                        && ((OfflineReadingSettingsActivity) fragment.getActivity()).bound) {
                    // Brings the toggle in line with a run that started before this screen was
                    // resumed.
                    fragment.offlineSettingsViewModel.isDownloading.set(((OfflineReadingSettingsActivity) fragment.getActivity()).binder.service.isDownloading);
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clears the binder and listener so a dead connection is not used after the service
            // goes away.
            if (binder != null) {
                binder.setDownloadListener(null);
                binder = null;
            }
            bound = false;
        }
    };

    /**
     * Looks up the fragment on each callback and drops the event when none is attached.
     */
    private final OfflineDownloadIntentService.DownloadListener downloadListener = new OfflineDownloadIntentService.DownloadListener() {
        @Override
        public final void onProgressChanged(int currentProgress, int total) {
            final OfflineReadingSettingsFragment fragment = (OfflineReadingSettingsFragment) getFragment();
            if (fragment != null) {
                fragment.onProgressChanged(currentProgress, total);
            }
        }

        @Override
        public final void onSectionProgressChanged(String sectionName, int currentProgress, int total) {
            final OfflineReadingSettingsFragment fragment = (OfflineReadingSettingsFragment) getFragment();
            if (fragment != null) {
                fragment.onSectionProgressChanged(sectionName, currentProgress, total);
            }
        }

        @Override
        public final void onServiceStatusChanged(boolean isDownloading) {
            final OfflineReadingSettingsFragment fragment = (OfflineReadingSettingsFragment) getFragment();
            if (fragment != null) {
                fragment.onServiceStatusChanged(isDownloading);
            }
        }
    };
}
