// Stand-in for the GarveVo ad SDK's ad controller (com.garvevo.mobilesdk.publisher.controller), an ad
// SDK that no registry serves. It fetches nothing: a load answers on the main thread, showing the
// container's placeholder when the configuration names a placement and failing otherwise.
package com.garvevo.mobilesdk.publisher.controller;

import android.content.Context;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;
import com.garvevo.mobilesdk.publisher.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.publisher.view.BaseGarvevoContainer;
import com.garvevo.mobilesdk.publisher.view.GarvevoViewCallback;

public abstract class AdController {

    private final BaseAdConfiguration configuration;
    private final DeviceMonitors monitors;
    private Runnable pendingAnswer;
    private boolean destroyed;

    protected AdController(Context context, BaseAdConfiguration configuration, DeviceMonitors monitors) {
        this.configuration = configuration;
        this.monitors = monitors;
    }

    protected abstract GarvevoViewCallback getCallback();

    public void load(final BaseGarvevoContainer container) {
        stop();
        if (destroyed) {
            return;
        }
        pendingAnswer = new Runnable() {
            @Override
            public void run() {
                pendingAnswer = null;
                final String placement = configuration != null ? configuration.placement() : null;
                if (placement != null && placement.length() > 0) {
                    container.showPlaceholder(placement);
                    if (getCallback() != null) {
                        getCallback().onAdSuccess();
                    }
                } else if (getCallback() != null) {
                    getCallback().onAdFailure(ErrorCause.NO_PLACEMENT);
                }
            }
        };
        monitors.mainThread.post(pendingAnswer);
    }

    /** Drops an answer not given yet. */
    public void stop() {
        if (pendingAnswer != null) {
            monitors.mainThread.removeCallbacks(pendingAnswer);
            pendingAnswer = null;
        }
    }

    public void destroy() {
        stop();
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
