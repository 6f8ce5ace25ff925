// Stand-in for an AdMarvel ad SDK helper (com.admarvel.android.util), an ad SDK that no registry serves:
// the SDK's one receiver that a banner request unregisters first. The stand-in registers it nowhere, so
// it hears nothing.
package com.admarvel.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class b extends BroadcastReceiver {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
