// Stand-in for the GarveVo ad SDK's interstitial callback (com.garvevo.mobilesdk.publisher.view), an ad
// SDK that no registry serves.
package com.garvevo.mobilesdk.publisher.view;

public abstract class GarvevoInterstitialViewCallback extends GarvevoBannerViewCallback {

    public void onAdDismiss() {
    }

    public void onAdLeave() {
    }
}
