// Stand-in for the GarveVo ad SDK's user agent holder (com.garvevo.mobilesdk.publisher.utils), an ad
// SDK that no registry serves: the stand-in sends no requests, so it needs no user agent.
package com.garvevo.mobilesdk.publisher.utils;

import android.content.Context;

public final class UserAgentProvider {

    private UserAgentProvider() {
    }

    public static void init(Context context) {
    }
}
