/*
 * Shows a GarveVo banner: onViewCreated creates a GenericAdConfiguration, and when the data
 * controller delivers a GarveVoPayload the callback fills that configuration with the domain,
 * key-value targeting and the placement alias for the current orientation, then attaches it to the
 * bound banner view and starts a load. Results come back through SafeGarveVoCallbacks, which holds
 * the fragment weakly and forwards to onAdSuccess or onAdFailure; a success with signal also
 * switches on hardware acceleration for the current ad. onDestroyView destroys the banner view, if
 * one was set, before the base teardown.
 */
package com.ralnedor.android.ads.banner;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.configuration.GenericAdConfiguration;
import com.fuzz.android.util.FZConfig;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.providers.GarveVoPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentGarvevoBannerBinding;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class GarveVoBannerFragment extends BaseBannerAdFragment<FragmentGarvevoBannerBinding, GarveVoPayload, GarveVoBannerDataController> {
    /**
     * Created in onViewCreated and reused for every payload, so key-value parameters from each
     * onSuccess are added to the same object; onSuccess assumes it already exists.
     */
    private GenericAdConfiguration adConfiguration;
    /**
     * Set only in onSuccess, so onDestroyView skips destroy when no payload arrived;
     * SafeGarveVoCallbacks reads it through the fragment.
     */
    private SafeGarvevoBannerView bannerView;

    public static GarveVoBannerFragment newInstance() {
        return new GarveVoBannerFragment();
    }

    @Override
    protected String getAdProvider() {
        return "garvevo";
    }

    @Override
    protected IDataControllerCallback<GarveVoPayload> getCallback() {
        return callBack;
    }

    @Override
    protected BaseBindingFragmentViewHolder<FragmentGarvevoBannerBinding> onCreateViewHolder(final View rootView) {
        return new BaseBindingFragmentViewHolder<>(rootView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_garvevo_banner;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        adConfiguration = new GenericAdConfiguration("com.ralnedor.android");
    }

    private final IDataControllerCallback<GarveVoPayload> callBack = new DataControllerCallback<GarveVoPayload>() {
        @Override
        public void onSuccess(Intent request, GarveVoPayload object) {
            if (viewHolder != null) {
                adConfiguration.setDomain(object.domain);
                final Map<String, String[]> keyValueMap = object.keyValueMap;
                if (keyValueMap != null) {
                    for (Map.Entry<String, String[]> entry : keyValueMap.entrySet()) {
                        adConfiguration.addKeyValueParameter(entry.getKey(),
                                entry.getValue());
                    }
                }
                String placementAlias;
                // Orientation is read at delivery time: landscape uses landscape_alias as mpID,
                // and any other value, portrait or undefined, uses portrait_alias.
                if (getResources().getConfiguration().orientation == Configuration
                        .ORIENTATION_LANDSCAPE) {
                    placementAlias = object.landscape_alias;
                    adConfiguration.setMpID(object.landscape_alias);
                } else {
                    placementAlias = object.portrait_alias;
                    adConfiguration.setMpID(object.portrait_alias);
                }
                bannerView = viewHolder.binding.garveVoBannerView;
                bannerView.setAdConfiguration(adConfiguration);
                // Each load gets a new weak callback, so the banner view does not keep the
                // fragment reachable.
                bannerView.setViewCallback(new SafeGarveVoCallbacks(GarveVoBannerFragment.this));
                bannerView.setViewable(true);
                bannerView.load();
                if (FZConfig.DEBUG_ON) {
                    String keyValues = "";
                    // Only built when FZConfig.DEBUG_ON is set; entries with a null array are
                    // skipped, so {"section": ["news", "top"]} adds "\nsection : [news,top]",
                    // while a null map gives "No Params".
                    if (keyValueMap != null) {
                        for (Map.Entry<String, String[]> entry : keyValueMap.entrySet()) {
                            if (entry.getValue() != null) {
                                keyValues += "\n" + entry.getKey() + " : [" + TextUtils.join(",", entry.getValue()) + "]";
                            }
                        }
                    } else {
                        keyValues = "No Params";
                    }
                    FZLog.v("BannerAds", "Requesting GarveVo with domain: %1s and mpID: %1s and keyvalues:",
                            object.domain, placementAlias, keyValues);
                }
            }

        }
    };


    @Override
    public void onDestroyView() {
        FZLog.d(BannerActivityController.class.getSimpleName(), "onGarveVoDestroyCalled()");
        if (bannerView != null) {
            // Destroys only a view that onSuccess set up; the base teardown runs afterwards.
            bannerView.destroy();
        }
        super.onDestroyView();
    }

    private static final class SafeGarveVoCallbacks extends GarveVoBannerCallback {
        private WeakReference<GarveVoBannerFragment> garveVoBannerFragmentWeakReference;

        public SafeGarveVoCallbacks(GarveVoBannerFragment fragment) {
            garveVoBannerFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onAdLoadSuccess() {
            if (garveVoBannerFragmentWeakReference.get() != null) {
                garveVoBannerFragmentWeakReference.get().onAdSuccess();
            } 
        }

        @Override
        public void onAdFailure(ErrorCause cause) {
            // super.onAdFailure leads to onAdLoadFailure, so the fragment is told of the failure
            // before the cause is logged.
            super.onAdFailure(cause);
            FZLog.d(BannerActivityController.class.getSimpleName(), "GarveVo - onBannerAdFailure(), cause: " + cause.name());
        }

        @Override
        public void onAdLoadFailure() {
            if (garveVoBannerFragmentWeakReference.get() != null) {
                garveVoBannerFragmentWeakReference.get().onAdFailure();
            } 
        }

        @Override
        public void onAdSuccessWithSignal(int... extras) {
            // super passes through onAdSuccess to onAdLoadSuccess, so the fragment hears of the
            // success first; then hardware acceleration is switched on for the current ad on the
            // fragment's bannerView.
            super.onAdSuccessWithSignal(extras);
            if (garveVoBannerFragmentWeakReference.get() != null) {
                garveVoBannerFragmentWeakReference.get().bannerView.setHardwareAccelerationEnabledForCurrentAd(true);
            }
        }
    }
}
