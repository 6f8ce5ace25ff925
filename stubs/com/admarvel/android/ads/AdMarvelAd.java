// Stand-in for the AdMarvel ad SDK's ad (com.admarvel.android.ads), an ad SDK that no registry serves:
// the partner and site an ad was asked for.
package com.admarvel.android.ads;

public final class AdMarvelAd {
    public final String partnerId;
    public final String siteId;

    AdMarvelAd(String partnerId, String siteId) {
        this.partnerId = partnerId;
        this.siteId = siteId;
    }

    static boolean isComplete(String partnerId, String siteId) {
        return partnerId != null && partnerId.trim().length() > 0 && siteId != null && siteId.trim().length() > 0;
    }
}
