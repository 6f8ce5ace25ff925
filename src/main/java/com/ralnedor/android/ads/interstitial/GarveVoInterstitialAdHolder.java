/*
 * Configures and runs a GarveVo interstitial inside an inflated layout. The constructor finds the
 * ad view in the parent. onVisible() builds the configuration from the Modulous data, registers
 * the callbacks and starts loading. onInvisible() and destroy() stop the view. The loaded flag is
 * the only mutable state, and it is set only by the callback path through onAdLoaded().
 */
package com.ralnedor.android.ads.interstitial;

import android.content.res.Configuration;
import android.view.View;

import com.garvevo.mobilesdk.publisher.configuration.GenericAdConfiguration;
import com.garvevo.mobilesdk.publisher.view.GarvevoInterstitialView;
import com.garvevo.mobilesdk.publisher.view.GarvevoInterstitialViewCallback;
import com.ralnedor.android.R;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.models.modulous.GarveVoAdPayload;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

/**
 * Holds one GarveVo interstitial. Every callback, failure included, ends in onAdSuccess, so
 * isLoaded() means the ad attempt has finished, not that an ad was shown.
 */
public class GarveVoInterstitialAdHolder implements InterstitialAdHolder {

    private static final HPLog log = new HPLog(GarveVoInterstitialAdHolder.class);

    private final Modulous modulous;
    private final GarvevoInterstitialView adView;
    private final View parent;
    /**
     * Starts false and is only ever set to true, by onAdLoaded(); a second onVisible() does not
     * clear it.
     */
    private boolean loaded;

    public GarveVoInterstitialAdHolder(View parent, Modulous modulous) {
        this.parent = parent;
        // The parent layout must contain R.id.interstitial_ad as an GarvevoInterstitialView. Any
        // other view type throws ClassCastException here.
        adView = (GarvevoInterstitialView) parent.findViewById(R.id.interstitial_ad);
        this.modulous = modulous;
    }

    @Override
    public void onAdLoaded() {
        loaded = true;
    }

    @Override
    public View getParent() {
        return parent;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void destroy() {

        // Tearing down only stops the ad view; the callback stays registered and the flag keeps
        // its value.
        onInvisible();
    }

    @Override
    public void onVisible() {

        // Read each time the ad becomes visible, so a rotation between calls picks the matching
        // alias.
        int orientation = parent.getContext().getResources().getConfiguration().orientation;

        GenericAdConfiguration config = new GenericAdConfiguration("com.ralnedor.android");
        GarveVoAdPayload payload = modulous.getGarveVoInterstitialAdPayload();
        // Landscape uses the landscape alias; portrait, and any other orientation value such as
        // undefined, uses the portrait alias.
        config.setMpID(orientation == Configuration.ORIENTATION_LANDSCAPE ? payload.getLandscapeAlias() :
                payload.getPortraitAlias());
        config.setDomain(modulous.getGarvevoDomain());
        adView.setAdConfiguration(config);
        adView.setViewCallback(new GarvevoInterstitialViewCallback() {
            @Override
            public void onAdDismiss() {

                log.i("adDismiss");
                onAdSuccess();
            }

            @Override
            public void onAdFailure() {

                log.i("adFailure");
                onAdSuccess();
            }

            @Override
            public void onAdFailureWithSignal(int... signals) {

                // The superclass handler runs first, then the attempt is closed as on any other
                // outcome.
                super.onAdFailureWithSignal(signals);
                onAdSuccess();
            }

            @Override
            public void onAdLeave() {

                log.i("adLeave");
                onAdSuccess();
            }

            @Override
            public void onAdSuccess() {

                log.i("adSuccess");
                // The view is stopped before the holder flag is set, so playback has already been
                // halted by the time isLoaded() returns true.
                adView.stop();
                GarveVoInterstitialAdHolder.this.onAdLoaded();
            }

            @Override
            public void onAdSuccessWithSignal(int... signals) {

                super.onAdSuccessWithSignal(signals);
                onAdSuccess();
            }

            @Override
            public void onCustomMediation() {

                log.i("onCustomMediation");
                onAdSuccess();
            }
        });
        // Loading starts only after the configuration and callback are in place, so no outcome can
        // arrive before the callback is set.
        adView.load();
    }

    @Override
    public void onInvisible() {

        adView.stop();
    }

    @Override
    public boolean isLoaded() {

        return loaded;
    }
}
