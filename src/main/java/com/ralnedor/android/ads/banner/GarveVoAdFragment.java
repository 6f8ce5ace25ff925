/*
 * The fragment takes the manager from its host in onAttach, builds its config in onCreate,
 * inflates the banner view in onCreateView and requests the first ad in onViewCreated. newAd fills
 * the config from the manager's current Modulous, with the domain, an orientation-dependent alias
 * and key-value pairs. It then stops the view, applies the config, sets a fresh callback and
 * loads. onStop and onDetach stop the view, and onDetach also drops both references.
 */
package com.ralnedor.android.ads.banner;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvevo.mobilesdk.publisher.configuration.GenericAdConfiguration;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerViewCallback;
import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.models.modulous.GarveVoAdPayload;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * GarveVo banner. It hands the slot to another provider when the Modulous has no GarveVo banner.
 */
public class GarveVoAdFragment extends Fragment implements AdFragment {

    private static final HPLog log = new HPLog(GarveVoAdFragment.class);
    private BannerAdManager manager;
    private GarvevoBannerView adView;
    private GenericAdConfiguration config;

    @Override
    public void newAd() {
        // Does nothing before the view exists or after detach, since both references are null
        // then.
        if (manager != null && adView != null) {
            final Modulous modulous = manager.getModulous();
            if (modulous != null && modulous.hasGarvevoAdConfig() && modulous.hasGarvevoBannerAd()) {
                // The config is fully rebuilt before the view is stopped and given the config
                // again.
                configureAds(modulous);
                setSectionAlias(modulous);
                setKV(modulous);
                adView.stop();
                adView.setAdConfiguration(config);
                // Both outcomes end by stopping the view. The signal variants call the parent and
                // then route to onAdSuccess, so a failure with signals also ends there.
                adView.setViewCallback(new GarvevoBannerViewCallback() {
                    @Override
                    public void onAdFailure() {
                        if (adView != null) {
                            adView.stop();
                        }
                    }

                    @Override
                    public void onAdFailureWithSignal(int... signals) {
                        super.onAdFailureWithSignal(signals);
                        onAdSuccess();
                    }

                    @Override
                    public void onAdSuccess() {
                        if (adView != null) {
                            adView.stop();
                        }
                    }

                    @Override
                    public void onAdSuccessWithSignal(int... signals) {
                        super.onAdSuccessWithSignal(signals);
                        onAdSuccess();
                    }

                    @Override
                    public void onCustomMediation() {
                        // Custom mediation hands the slot to the Facebook banner, which replaces
                        // this fragment through the manager.
                        if (manager != null) {
                            manager.switchToFacebookBannerAd();
                        }
                    }
                });
                adView.load();
            } else {
                // Lets the manager pick another provider, which replaces this fragment or removes
                // the banner.
                manager.switchBannerAdProvider();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity3, or the cast throws ClassCastException.
        final BaseActivity3 baseActivity = (BaseActivity3) activity;
        manager = baseActivity.getBannerAdManager();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config is created once per fragment instance and reused, changed in place, by every
        // newAd call.
        config = new GenericAdConfiguration("com.ralnedor.android");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The view is inflated with no parent; the fragment system attaches the returned view to
        // the container.
        adView = (GarvevoBannerView) inflater.inflate(R.layout.ad_banner_garvevo, null);
        return adView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        adView.stop();
        // With both references cleared, a later callback or newAd does nothing.
        manager = null;
        adView = null;
    }
    @Override
    public void onStop() {
        super.onStop();
        if (adView != null) {
            adView.stop();
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newAd();
    }


    private void configureAds(final Modulous modulous) {
        if (modulous != null) {
            config.setDomain(modulous.getGarvevoDomain());
        }
    }

    private void setKV(final Modulous modulous) {
        // Cleared first so pairs from an earlier Modulous do not carry over into the next load.
        config.clearKeyValueParameters();
        if (modulous != null) {
            final HashMap<String, String[]> keyValuePairs = modulous.getKeyValuePairs();
            if (keyValuePairs != null) {
                final Set<Map.Entry<String, String[]>> set = keyValuePairs.entrySet();
                for (final Map.Entry<String, String[]> e : set) {
                    config.addKeyValueParameter(e.getKey(), e.getValue());
                }
            }
        }
    }

    /**
     * The alias follows the current orientation. The caller has already checked that an GarveVo
     * banner payload exists.
     */
    private void setSectionAlias(final Modulous modulous) {
        final GarveVoAdPayload garveVoAdPayload = modulous.getGarveVoBannerAdPayload();
        // Any orientation other than portrait, including undefined, uses the landscape alias.
        if (isPortrait()) {
            config.setMpID(garveVoAdPayload.getPortraitAlias());
        } else {
            config.setMpID(garveVoAdPayload.getLandscapeAlias());
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
