// Stand-in for the AdMarvel ad SDK's ad (com.admarvel.android.ads), an ad SDK that no registry serves:
// the partner and site an ad was asked for, the network it came from (p) and the interstitial object that
// loaded it (aF, its GUID).
package com.admarvel.android.ads;

public final class AdMarvelAd {
    public final String partnerId;
    public final String siteId;
    public final AdMarvelUtils.SDKAdNetwork p;
    public final String aF;

    AdMarvelAd(String partnerId, String siteId, AdMarvelUtils.SDKAdNetwork p, String aF) {
        this.partnerId = partnerId;
        this.siteId = siteId;
        this.p = p;
        this.aF = aF;
    }

    static boolean isComplete(String partnerId, String siteId) {
        return partnerId != null && partnerId.trim().length() > 0 && siteId != null && siteId.trim().length() > 0;
    }
}
