// Stand-in for the GarveVo ad SDK's banner controller (com.garvevo.mobilesdk.publisher.controller), an
// ad SDK that no registry serves.
package com.garvevo.mobilesdk.publisher.controller;

import android.content.Context;

import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;
import com.garvevo.mobilesdk.publisher.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerViewCallback;
import com.garvevo.mobilesdk.publisher.view.GarvevoViewCallback;

public class BannerAdController extends AdController {

    private GarvevoBannerViewCallback callback;

    public BannerAdController(Context context, BaseAdConfiguration configuration, DeviceMonitors monitors) {
        super(context, configuration, monitors);
    }

    public void setAdViewCallback(GarvevoBannerViewCallback callback) {
        this.callback = callback;
    }

    @Override
    protected GarvevoViewCallback getCallback() {
        return callback;
    }
}
