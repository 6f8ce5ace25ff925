/*
 * Wraps a Smart AdServer banner view used as an interstitial. The same view is both parent and ad
 * view. onVisible() sets the global base URL and requests the ad from the Modulous payload. Every
 * other lifecycle call does nothing, and isLoaded() is always true.
 */
package com.ralnedor.android.ads.interstitial;

import android.view.View;

import com.ralnedor.android.api.v1_1.models.modulous.Modulous;
import com.ralnedor.android.api.v1_1.models.modulous.SmartServerAdPayload;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.ui.SASAdView;

public class SASAdInterstitialAdHolder implements InterstitialAdHolder {

    private final Modulous modulous;
    private final SASBannerView sasInterView;

    public SASAdInterstitialAdHolder(SASBannerView sasInterView, Modulous modulous) {
        this.sasInterView = sasInterView;
        this.modulous = modulous;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public View getParent() {
        return sasInterView;
    }

    @Override
    public View getAdView() {
        return sasInterView;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onVisible() {

        SmartServerAdPayload payload = modulous.getSmartServerInterstitialAdPayload();
        // setBaseUrl is static, so it affects every SASAdView in the process, and it is set again
        // before each load.
        SASAdView.setBaseUrl(modulous.getSmartAdBaseUrl());
        sasInterView.loadAd(modulous.getSmartAdSiteId(),
                payload.getSasPageid(),
                payload.getSasFormatid(), true,
                payload.getSasTarget());
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public boolean isLoaded() {
        return true;
    }
}
