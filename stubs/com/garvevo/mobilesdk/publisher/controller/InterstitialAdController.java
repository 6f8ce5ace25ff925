// Stand-in for the GarveVo ad SDK's interstitial controller (com.garvevo.mobilesdk.publisher.controller),
// an ad SDK that no registry serves: it answers as the banner controller does.
package com.garvevo.mobilesdk.publisher.controller;

import android.content.Context;

import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;
import com.garvevo.mobilesdk.publisher.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.publisher.view.GarvevoInterstitialViewCallback;

public class InterstitialAdController extends BannerAdController {

    public InterstitialAdController(Context context, BaseAdConfiguration configuration, DeviceMonitors monitors) {
        super(context, configuration, monitors);
    }

    public void setAdViewInterstitialCallback(GarvevoInterstitialViewCallback callback) {
        setAdViewCallback(callback);
    }
}
