package com.ralnedor.android.ads.interstitial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.providers.AdMarvelPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentEmptyBinding;

import java.util.HashMap;

/**
 * Interstitial fragment that requests an AdMarvel ad once its payload loads, and shows that ad
 * when showInterstitial is called.
 */
public final class AdMarvelInterstitialFragment
        extends BaseInterstitialAdFragment<FragmentEmptyBinding, AdMarvelPayload, AdMarvelInterstitialDataController>
        implements InterstitialFragment {

    public static AdMarvelInterstitialFragment newInstance() {
        return new AdMarvelInterstitialFragment();
    }

    /**
     * AdMarvel - objects
     */
    private AdMarvelInterstitialAds adMarvelInterstitialAds;
    private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;
    private String key;
    private AdMarvelAd adMarvelAd;

    /**
     * Keeps the received network and ad for displayInterstitial. Setting shouldRefresh marks that
     * a fresh ad is waiting to be shown.
     */
    private AdMarvelInterstitialAds.AdMarvelInterstitialAdListener adMarvelInterstitialAdListener = new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
        @Override
        public void onReceiveInterstitialAd(final AdMarvelUtils.SDKAdNetwork sdkAdNetwork, final AdMarvelAd admarvelAd) {
            AdMarvelInterstitialFragment.this.sdkAdNetwork = sdkAdNetwork;
            AdMarvelInterstitialFragment.this.key = key;
            AdMarvelInterstitialFragment.this.adMarvelAd = admarvelAd;

            shouldRefresh = true;
            onAdSuccess();
        }

        @Override
        public void onFailedToReceiveInterstitialAd() {
            onAdFailure();
        }
    };

    @Override
    protected String getAdProvider() {
        return "admarvel";
    }

    @Override
    protected IDataControllerCallback<AdMarvelPayload> getCallback() {
        return callBack;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_empty;
    }

    @Override
    protected BaseBindingFragmentViewHolder<FragmentEmptyBinding> onCreateViewHolder(final View view) {
        return new BaseBindingFragmentViewHolder<>(view);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK object is built once per fragment and reports back through this fragment's
        // listener.
        adMarvelInterstitialAds = new AdMarvelInterstitialAds(getContext(),
                getResources().getColor(R.color.TextColorPrimaryDark),
                getResources().getColor(R.color.ColorPrimary));
        adMarvelInterstitialAds.setListener(adMarvelInterstitialAdListener);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The data controller may be absent, and then no ad request is made.
        if (getDataController() != null) {
            getDataController().requestData();
        }
    }

    @Override
    public void showInterstitial() {
        // Displays only a newly received ad while the SDK reports it as available. Clearing
        // shouldRefresh stops the same ad from being shown twice.
        if (shouldRefresh
                && adMarvelInterstitialAds
                .interstitialAdsState == AdMarvelInterstitialAds.InterstitialAdsState.AVAILABLE) {
            adMarvelInterstitialAds.displayInterstitial(getActivity(), sdkAdNetwork, adMarvelAd);
            shouldRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        // Detaching the listener before destruction keeps later SDK callbacks from calling into
        // this fragment.
        if (adMarvelInterstitialAds != null) {
            adMarvelInterstitialAds.setListener(null);
        }
        super.onDestroy();
    }

    private final IDataControllerCallback<AdMarvelPayload> callBack =
            new DataControllerCallback<AdMarvelPayload>() {

                @Override
                public void onStartLoading(final Intent intent) {
                    // do nothing
                }

                @Override
                public void onSuccess(final Intent intent, final AdMarvelPayload data) {
                    final HashMap targetParams = new HashMap<>();
                    adMarvelInterstitialAds.requestNewInterstitialAd(getContext(), targetParams, data.partnerId, data.siteId);
                    FZLog.v("InterstitialAds", "Requesting AdMarvel with partnerId: %1s and siteId: %1s",
                            data.partnerId, data.siteId);
                }

                @Override
                public void onFailure(final DataResponseError dataResponseError) {
                    // State loss is allowed because this callback may arrive after the fragment's
                    // state has been saved.
                    dismissAllowingStateLoss();
                }

                @Override
                public void onEmpty() {
                    dismissAllowingStateLoss();
                }
            };
}
