// Stand-in for app indexing (com.google.android.gms.appindexing, play-services-appindexing, served by no registry),
// written from its callers in this tree, on the served GoogleApiClient. Keeps the actions in progress; nothing is
// sent to an index.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndex {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());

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
