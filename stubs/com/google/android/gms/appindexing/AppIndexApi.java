// Stand-in for app indexing (com.google.android.gms.appindexing, play-services-appindexing, served by no registry),
// written from its callers in this tree, on the served GoogleApiClient. Keeps the actions in progress; nothing is
// sent to an index.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {
    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
