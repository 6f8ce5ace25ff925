// Stand-in for the SmartAdServer SDK's banner view (com.smartadserver.android.library), an ad SDK that
// no registry serves: it keeps what it was asked to load and shows no ad.
package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SASBannerView extends FrameLayout {

    public String requestedAd;

    public SASBannerView(Context context) {
        super(context);
    }

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target) {
        requestedAd = siteId + "/" + pageId + "/" + formatId + "/" + target;
    }

    public void onDestroy() {
    }
}
