// Stand-in for Google Cloud Messaging's client (com.google.android.gms.gcm.GoogleCloudMessaging), a
// push service that no registry serves: registering gives this app a fixed id for the sender.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

/**
 * It never contacts a server or throws, unlike GCM.
 */
public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        return "gcm:" + context.getPackageName() + ":" + String.join(",", senderIds);
    }
}
