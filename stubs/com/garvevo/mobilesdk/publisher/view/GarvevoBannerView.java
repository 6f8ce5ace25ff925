// Stand-in for the GarveVo ad SDK's banner view (com.garvevo.mobilesdk.publisher.view), an ad SDK that
// no registry serves: a container with a banner controller (see BaseGarvevoContainer).
package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garvevo.mobilesdk.R;
import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;
import com.garvevo.mobilesdk.publisher.controller.AdController;
import com.garvevo.mobilesdk.publisher.controller.BannerAdController;
import com.garvevo.mobilesdk.publisher.model.PlacementType;

public class GarvevoBannerView extends BaseGarvevoContainer {

    private BannerAdController adController;
    private GarvevoBannerViewCallback callback;

    public GarvevoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs, PlacementType.INLINE);
        loadConfigsFromAttributes(context, attrs, R.styleable.GarvevoBannerView);
    }

    public void setViewCallback(GarvevoBannerViewCallback callback) {
        this.callback = callback;
        if (adController != null) {
            adController.setAdViewCallback(callback);
        }
    }

    @Override
    protected void initController(Context context, BaseAdConfiguration configuration) {
        if (adController != null) {
            adController.destroy();
        }
        adController = new BannerAdController(context, configuration, monitors);
        adController.setAdViewCallback(callback);
    }

    @Override
    protected AdController getAdController() {
        return adController;
    }

    @Override
    protected GarvevoViewCallback getCallback() {
        return callback;
    }
}
