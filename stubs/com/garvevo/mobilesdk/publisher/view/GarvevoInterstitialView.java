// Stand-in for the GarveVo ad SDK's interstitial view (com.garvevo.mobilesdk.publisher.view), an ad SDK
// that no registry serves: it loads as the banner view does (see BaseGarvevoContainer).
package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.util.AttributeSet;

public class GarvevoInterstitialView extends GarvevoBannerView {

    public GarvevoInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
