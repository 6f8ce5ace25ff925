// Stand-in for app indexing (com.google.android.gms.appindexing, play-services-appindexing, served by no registry),
// written from its callers in this tree, on the served GoogleApiClient. Keeps the actions in progress; nothing is
// sent to an index.
package com.google.android.gms.appindexing;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.ArrayList;
import java.util.List;

public final class AppIndex {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<AppIndexClient, Api.ApiOptions.NoOptions>() {
                @Override
                public AppIndexClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                        GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                    return new AppIndexClient(context.getPackageName());
                }
            }, new Api.ClientKey<AppIndexClient>());

    /** The actions started and not yet ended. */
    public static final List<Action> actionsInProgress = new ArrayList<>();

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void start(GoogleApiClient client, Action action) {
            if (client == null) {
                throw new IllegalArgumentException("No GoogleApiClient");
            }
            synchronized (actionsInProgress) {
                actionsInProgress.add(action);
            }
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
            if (client == null) {
                throw new IllegalArgumentException("No GoogleApiClient");
            }
            synchronized (actionsInProgress) {
                actionsInProgress.remove(action);
            }
        }
    };

    private AppIndex() {
    }
}
