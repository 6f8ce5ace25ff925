// Stand-in for the SmartAdServer SDK's banner view (com.smartadserver.android.library), an ad SDK that
// no registry serves: an ad view (see SASAdView) of banner height.
package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;

import com.smartadserver.android.library.ui.SASAdView;

public class SASBannerView extends SASAdView {

    public SASBannerView(Context context) {
        super(context);
    }

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
