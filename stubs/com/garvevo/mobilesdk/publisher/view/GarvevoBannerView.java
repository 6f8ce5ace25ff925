// Stand-in for the GarveVo ad SDK's banner view (com.garvevo.mobilesdk.publisher.view), an ad SDK
// that no registry serves: it keeps its configuration, and a load finds no ad and says so.
package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garvevo.mobilesdk.publisher.configuration.GenericAdConfiguration;

public class GarvevoBannerView extends FrameLayout {

    public GenericAdConfiguration configuration;
    private GarvevoBannerViewCallback callback;

    public GarvevoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdConfiguration(GenericAdConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setViewCallback(GarvevoBannerViewCallback callback) {
        this.callback = callback;
    }

    public void load() {
        if (callback != null) {
            callback.onAdFailure();
        }
    }

    public void stop() {
    }
}
