/*
 * Settings screen that hosts SettingsFragment and runs backup or restore through SyncService. It
 * builds a GoogleApiClient with the Drive app-folder scope; googleSync records the requested type,
 * then either starts the service at once or connects, and onConnected starts it. A failed
 * connection with a resolution is sent to the user with request code 123, and a RESULT_OK reply
 * retries. Back navigation is refused while a restore is running.
 */
package com.ralnedor.android.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.SingleFragmentActivity;
import com.ralnedor.android.databinding.ActivitySettingsBinding;

public class SettingsActivity extends SingleFragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Defaults to 0, which matches neither SyncType, so startService does nothing until googleSync
     * has set a type.
     */
    private int selectedSyncType;

    public static final class SyncType
    {
        public static final int BACKUP = 1;
        public static final int RESTORE = 2;

        protected SyncType()
        {

        }
    }

    private GoogleApiClient googleApiClient;

    @Override
    protected final BaseFragment createFragment()
    {
        return SettingsFragment.newInstance();
    }

    public static Intent getLaunchIntent(final Context context)
    {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setShowBack();

        if (this.dataBinding != null)
        {
            final ActivitySettingsBinding binding = (ActivitySettingsBinding) this.dataBinding;
            binding.setToolbarTitle(this.getString(R.string.NavMenu_Settings));

            // The client is only built here, when the binding exists, and is not connected;
            // connecting waits for googleSync.
            this.googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_APPFOLDER)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        }
    }

    @Override
    protected final boolean shouldShowOverflow()
    {
        return false;
    }

    @Override
    protected final int getLayoutResId()
    {
        return R.layout.activity_settings;
    }

    @Override
    protected final String getCurrentEntryId()
    {
        return null;
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        startService();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        if (connectionResult.hasResolution()) {
            try {
                // The request code must match the case in onActivityResult for the retry to
                // happen.
                connectionResult.startResolutionForResult(this, 123);
            } catch (IntentSender.SendIntentException e) {

            }
        } else {
            // With no resolution, only an error dialog is shown and no retry follows.
            GooglePlayServicesUtil.showErrorDialogFragment(connectionResult.getErrorCode(), this, null, 0, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
    }

    public final void googleSync(int syncType) {
        this.selectedSyncType = syncType;
        connectOrStart();
    }

    private void connectOrStart() {

        // An already connected client will not call onConnected again, so the service is started
        // directly.
        if (googleApiClient.isConnected()) {
            startService();
        } else {
            googleApiClient.connect();
        }

    }

    private void startService() {

        switch (selectedSyncType) {

            case SyncType.BACKUP:
                SyncService.startBackup(this);
                break;

            case SyncType.RESTORE:
                SyncService.startRestore(this);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 123:
                // Only a successful resolution retries; a cancelled one leaves the client
                // unconnected.
                if (resultCode == RESULT_OK) {
                    connectOrStart();
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // While SyncService reports a restore, back is consumed and a toast asks the user to wait.
        if (!SyncService.RESTORING)
        {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.Settings_Restore_PleaseWait, Toast.LENGTH_LONG).show();
        }
    }
}
