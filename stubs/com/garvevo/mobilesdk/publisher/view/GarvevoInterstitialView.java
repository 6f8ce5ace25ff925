// Stand-in for the GarveVo ad SDK's interstitial view (com.garvevo.mobilesdk.publisher.view), an ad
// SDK that no registry serves: like the banner, a load finds no ad and says so.
package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.util.AttributeSet;

public class GarvevoInterstitialView extends GarvevoBannerView {

    public GarvevoInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
