// Stand-in for the GarveVo ad SDK's device monitors (com.garvevo.mobilesdk.publisher.monitors), an ad
// SDK that no registry serves: each container's link to the main thread, where its controller answers.
package com.garvevo.mobilesdk.publisher.monitors;

import android.os.Handler;
import android.os.Looper;

public final class DeviceMonitors {
    public final Handler mainThread = new Handler(Looper.getMainLooper());
}
