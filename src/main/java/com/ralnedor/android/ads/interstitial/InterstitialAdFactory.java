/*
 * Builds the interstitial view for a Modulous config. getAd picks a holder (GarveVo first, then
 * Smart AdServer, otherwise blank) and returns its parent view. Each build stores the holder as
 * the returned view's tag, so the holder travels with the view.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;
import com.smartadserver.android.library.SASBannerView;

import javax.inject.Inject;

public class InterstitialAdFactory {

    private static final HPLog log = new HPLog(InterstitialAdFactory.class);

    private final Context context;
    private final LayoutInflater inflater;

    @Inject
    public InterstitialAdFactory(Context context) {
        this.context = context;
        // The inflater is created once from the injected context and reused by every GarveVo
        // build.
        inflater = LayoutInflater.from(context);
    }

    public View getAd(Modulous modulous) {

        InterstitialAdHolder holder = getAdHolder(modulous);
        return holder.getParent();
    }

    private InterstitialAdHolder getAdHolder(Modulous modulous) {

        if (modulous.hasInterstitialAds()) {
            // GarveVo is checked first, so it wins when both providers are configured.
            if (modulous.hasGarvevoAdConfig() && modulous.isGarveVoInterstitialProvider()) {
                return getGarveVoInterstitial(modulous);
            }
            if (modulous.hasSmartServerAdConfig() && modulous.isSmartServerInterstitialProvider()) {
                return getSASInterstitial(modulous);
            }
        }
        // Reached when interstitials are off or neither provider has both a config and its
        // provider flag, e.g. GarveVo config present but SmartServer chosen without a SmartServer
        // config.
        return getBlankIntersitial();
    }

    private InterstitialAdHolder getGarveVoInterstitial(Modulous modulous) {

        // Inflated with no parent, so the root's layout params are not applied until a caller
        // attaches it.
        View parent = inflater.inflate(R.layout.ad_interstitial_garvevo, null);
        GarveVoInterstitialAdHolder holder = new GarveVoInterstitialAdHolder(parent, modulous);
        parent.setTag(holder);
        return holder;
    }

    private InterstitialAdHolder getBlankIntersitial() {
        View parent = new View(context);
        InterstitialAdHolder holder = new BlankInterstitialAdHolder(parent);
        parent.setTag(holder);
        return holder;
    }

    private InterstitialAdHolder getFacebookInterstitial(Modulous editionMod, Modulous sectionMod) {
        throw new UnsupportedOperationException("Facebook interstitials are not active");
    }

    private InterstitialAdHolder getSASInterstitial(Modulous modulous) {

        SASBannerView sasInterView = new SASBannerView(context);
        SASAdInterstitialAdHolder holder = new SASAdInterstitialAdHolder(sasInterView, modulous);
        sasInterView.setTag(holder);
        return holder;
    }
}
