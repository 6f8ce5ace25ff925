// Stand-in for the Urban Airship push SDK (com.urbanairship, served by no registry), written from its callers in this
// tree. Plain: no push service is reached; it keeps the settings it is given.
// The manifest's receiver of the push messages GCM sends: once the program has taken off, its push manager shows
// them. A program that never takes off leaves them to its own receiver.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.UAirship;

public class GcmPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (UAirship.isFlying() && intent.getExtras() != null) {
            UAirship.shared().getPushManager().deliverPush(context, new PushMessage(intent.getExtras()));
        }
    }
}
