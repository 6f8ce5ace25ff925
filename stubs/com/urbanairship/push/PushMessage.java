// Stand-in for the Urban Airship push SDK (com.urbanairship, served by no registry), written from its callers in this
// tree. Plain: no push service is reached; it keeps the settings it is given.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public String getAlert() {
        return pushBundle == null ? null : pushBundle.getString(EXTRA_ALERT);
    }
}
