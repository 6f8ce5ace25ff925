// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
// Drive.API connects through the served GoogleApiClient with a client of its own that needs no Play services.
package com.google.android.gms.drive;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import java.io.File;

public final class Drive {
    static final Api.ClientKey<DriveClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Drive.API",
            new Api.AbstractClientBuilder<DriveClient, Api.ApiOptions.NoOptions>() {
                @Override
                public DriveClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
                    return new DriveClient(new File(context.getFilesDir(), "drive"), looper, callbacks);
                }
            }, CLIENT_KEY);

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
