// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
// The connected client: it holds the root folder and connects at once.
package com.google.android.gms.drive;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

/**
 * Unlike the Play services client, which binds to a service in another app and needs Play
 * services, connect here only makes the local root folder and posts the result to the looper,
 * getRemoteService just posts onConnected with a null bundle, and isConnecting always answers
 * false.
 */
final class DriveClient implements Api.Client {
    final File root;
    private final Handler handler;
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    DriveClient(File root, Looper looper, ConnectionCallbacks callbacks) {
        this.root = root;
        handler = new Handler(looper);
        this.callbacks = callbacks;
    }

    /** Binds to the local folder; reports on the client's looper, as the GoogleApiClient requires. */
    @Override public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        connected = root.isDirectory() || root.mkdirs();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onReportServiceBinding(connected ? ConnectionResult.RESULT_SUCCESS : new ConnectionResult(ConnectionResult.INTERNAL_ERROR));
            }
        });
    }
    @Override public void disconnect() { connected = false; }
    @Override public void disconnect(String reason) { connected = false; }
    @Override public boolean isConnected() { return connected; }
    @Override public boolean isConnecting() { return false; }
    @Override public boolean requiresGooglePlayServices() { return false; }
    @Override public boolean requiresSignIn() { return false; }
    @Override public boolean requiresAccount() { return false; }
    @Override public boolean providesSignIn() { return false; }
    @Override public int getMinApkVersion() { return 0; }
    @Override public Intent getSignInIntent() { return null; }
    @Override public IBinder getServiceBrokerBinder() { return null; }
    @Override public String getEndpointPackageName() { return null; }
    @Override public String getLastDisconnectMessage() { return null; }
    @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
    /** The service is the local folder: the client is connected once it is bound. */
    @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onConnected(null);
            }
        });
    }
    @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
    @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
}
