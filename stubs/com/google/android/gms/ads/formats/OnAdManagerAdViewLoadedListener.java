// Stand-in for the Google Mobile Ads API of version 20+: told of a banner that an AdLoader served.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public interface OnAdManagerAdViewLoadedListener {
    void onAdManagerAdViewLoaded(AdManagerAdView adManagerAdView);
}
