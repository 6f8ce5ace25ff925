// Stand-in for the SmartAdServer SDK's interstitial view (com.smartadserver.android.library), an ad SDK
// that no registry serves: an ad view (see SASAdView) of interstitial height.
package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;

import com.smartadserver.android.library.ui.SASAdView;

public class SASInterstitialView extends SASAdView {

    public SASInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed height; the SDK's interstitial fills the screen.
        adHeight = 480;
    }
}
