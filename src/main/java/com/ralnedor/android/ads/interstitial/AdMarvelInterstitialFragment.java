/*
 * Shows an AdMarvel interstitial from a fragment with an empty layout. onCreate builds the
 * AdMarvelInterstitialAds object and attaches the listener, and onViewCreated asks the data
 * controller for a payload. The callback's onSuccess uses the payload's partner and site IDs to
 * drive an ad request directly through the SDK object's fields, branching on its current state.
 * The listener's success handler stores the received network and ad and sets shouldRefresh;
 * showInterstitial then displays that ad once. An empty or failed payload dismisses the fragment.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelAdapterInstances;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelInterstitialAds$1;
import com.admarvel.android.ads.AdMarvelInterstitialAds$3;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.Utils;
import com.admarvel.android.ads.Version;
import com.admarvel.android.ads.g;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.providers.AdMarvelPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentEmptyBinding;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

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
    /**
     * These fields are filled by onReceiveInterstitialAd and passed to displayInterstitial; they
     * stay null until an ad arrives.
     */
    private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;
    private String key;
    private AdMarvelAd adMarvelAd;

    /**
     * On success, stores what showInterstitial needs and marks a fresh ad; on failure, forwards to
     * onAdFailure.
     */
    private AdMarvelInterstitialAds.AdMarvelInterstitialAdListener adMarvelInterstitialAdListener = new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
        @Override
        public void onReceiveInterstitialAd(final AdMarvelUtils.SDKAdNetwork sdkAdNetwork, final AdMarvelAd admarvelAd) {
            AdMarvelInterstitialFragment.this.sdkAdNetwork = sdkAdNetwork;
            AdMarvelInterstitialFragment.this.key = key;
            AdMarvelInterstitialFragment.this.adMarvelAd = admarvelAd;

            // shouldRefresh gates showInterstitial, so each received ad is displayed at most once.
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

        adMarvelInterstitialAds = new AdMarvelInterstitialAds(getContext(),
                getResources().getColor(R.color.TextColorPrimaryDark),
                getResources().getColor(R.color.ColorPrimary));
        // Attached before any request is made, so results reach this fragment; onDestroy detaches
        // it again.
        adMarvelInterstitialAds.setListener(adMarvelInterstitialAdListener);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a data controller no payload is requested, so no ad request starts and the
        // fragment stays idle.
        if (getDataController() != null) {
            getDataController().requestData();
        }
    }

    @Override
    public void showInterstitial() {
        // Displays only when a new ad has been received and the SDK object reports AVAILABLE.
        // Clearing shouldRefresh afterwards stops a second call from showing the same ad.
        if (shouldRefresh
                && adMarvelInterstitialAds
                .interstitialAdsState == AdMarvelInterstitialAds.InterstitialAdsState.AVAILABLE) {
            adMarvelInterstitialAds.displayInterstitial(getActivity(), sdkAdNetwork, adMarvelAd);
            shouldRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        // Detaching the listener stops later SDK results from calling back into a destroyed
        // fragment.
        if (adMarvelInterstitialAds != null) {
            adMarvelInterstitialAds.setListener(null);
        }
        super.onDestroy();
    }

    /**
     * Receives the payload requested in onViewCreated. Success starts an ad request; empty or
     * failed data closes the fragment.
     */
    private final IDataControllerCallback<AdMarvelPayload> callBack =
            new DataControllerCallback<AdMarvelPayload>() {

                @Override
                public void onStartLoading(final Intent intent) {
                    // do nothing
                }

                @Override
                public void onSuccess(final Intent intent, final AdMarvelPayload data) {
                    // ads is set in onCreate, which runs before onViewCreated triggers this
                    // request. A null partnerId or siteId makes trim() below throw, and the catch
                    // at the end absorbs it.
                    final AdMarvelInterstitialAds ads = adMarvelInterstitialAds;
                    final Context context = getContext();
                    // targetParams is never filled, so requestParams starts empty and its
                    // UNIQUE_ID lookup below yields null.
                    final HashMap targetParams = new HashMap<>();
                    final String partnerId = data.partnerId;
                    final String siteId = data.siteId;
                    try {
                        ads.partnerId = partnerId;
                        ads.siteId = siteId;
                        final Map requestParams = new HashMap<>(targetParams);
                        // Held weakly, so this reference alone does not keep the context alive;
                        // the receiver registration below checks that it is still present.
                        ads.contextReference = new WeakReference<>(context);
                        // When isAdRequestBlocked returns true, the listener's a method is called
                        // with the request parameters and every later branch, including the load,
                        // is skipped.
                        if (AdMarvelInterstitialAds.isAdRequestBlocked(context)) {
                            final g listener = ads.listener;
                            Utils.a(304);
                            listener.a(context, requestParams, ads);
                        } else {
                            final String trimmedPartnerId = partnerId.trim();
                            final String trimmedSiteId = siteId.trim();
                            final boolean handled;
                            // a request within 2 seconds of the previous one is rejected
                            if (System.currentTimeMillis() - ads.lockTimestamp.getAndSet(System.currentTimeMillis()) < 2000L) {
                                new StringBuilder("AdMarvelInterstitialAds - checkInterstitialAdStateOnAdRequest :")
                                        .append(ads.interstitialAdsState);
                                final g listener = ads.listener;
                                Utils.a(304);
                                listener.a(context, requestParams, ads);
                                handled = true;
                            } else if (ads.interstitialAdsState == AdMarvelInterstitialAds.InterstitialAdsState.LOADING) {
                                new StringBuilder("AdMarvelInterstitialAds - checkInterstitialAdStateOnAdRequest : InterstitialAdsState-")
                                        .append(ads.interstitialAdsState);
                                if (ads.loadTimestamp.get() > 30000L) {
                                    ads.interstitialAdsState = AdMarvelInterstitialAds.InterstitialAdsState.DEFAULT;
                                    new StringBuilder("AdMarvelInterstitialAds - checkInterstitialAdStateOnAdRequest : InterstitialAdsState-")
                                            .append(ads.interstitialAdsState);
                                } else {
                                    final g listener = ads.listener;
                                    Utils.a(304);
                                    listener.a(context, requestParams, ads);
                                }
                                handled = true;
                            } else if (ads.interstitialAdsState == AdMarvelInterstitialAds.InterstitialAdsState.DISPLAYING) {
                                new StringBuilder("AdMarvelInterstitialAds - checkInterstitialAdStateOnAdRequest :")
                                        .append(ads.interstitialAdsState);
                                final g listener = ads.listener;
                                Utils.a(309);
                                listener.a(context, requestParams, ads);
                                handled = true;
                            } else if (ads.interstitialAdsState == AdMarvelInterstitialAds.InterstitialAdsState.AVAILABLE) {
                                new StringBuilder("AdMarvelInterstitialAds - checkInterstitialAdStateOnAdRequest : InterstitialAdsState-")
                                        .append(ads.interstitialAdsState);
                                final AdMarvelAd availableAd;
                                if (ads.adMarvelAdWeakRef != null) {
                                    availableAd = ads.adMarvelAdWeakRef.get();
                                } else {
                                    availableAd = null;
                                }
                                if (availableAd != null) {
                                    // Uses the ad's own network when it is set and falls back to
                                    // ADMARVEL.
                                    ads.listener.a(context,
                                            availableAd.p != null ? availableAd.p : AdMarvelUtils.SDKAdNetwork.ADMARVEL,
                                            availableAd, availableAd.aF);
                                }
                                handled = true;
                            } else {
                                handled = false;
                            }
                            // Only states other than LOADING, DISPLAYING and AVAILABLE, outside
                            // the 2-second window, reach an actual load.
                            if (!handled) {
                                ads.interstitialAdsStateReceiver = new AdMarvelInterstitialAds$3(ads);
                                ads.interstitialAdsLisenterReceiver = new AdMarvelInterstitialAds$1(ads);
                                // The listener receiver is registered on the application context
                                // only while the weak context is alive. Otherwise the load goes
                                // ahead without it, and the static registered flag is left
                                // unchanged.
                                if (ads.contextReference != null && ads.contextReference.get() != null) {
                                    ads.contextReference.get().getApplicationContext()
                                            .registerReceiver(ads.interstitialAdsLisenterReceiver,
                                                    new IntentFilter("com.admarvel.adreceiver.LISTENER"));
                                    AdMarvelInterstitialAds.isCallbackReceiverRegistred = true;
                                }
                                AdMarvelAdapterInstances.buildAdMarvelAdapterInstances(ads.WEBVIEW_GUID);
                                // The state moves to LOADING and loadTimestamp is stamped before
                                // the request is dispatched, so a request arriving meanwhile takes
                                // the LOADING branch above.
                                ads.interstitialAdsState = AdMarvelInterstitialAds.InterstitialAdsState.LOADING;
                                new StringBuilder("AdMarvelInterstitialAds - requestNewInterstitialAd : InterstitialAdsState-")
                                        .append(ads.interstitialAdsState);
                                ads.loadTimestamp.set(System.currentTimeMillis());
                                final String uniqueId = (String) requestParams.get("UNIQUE_ID");
                                // On Android SDK version 11 or later, the b request object is
                                // passed to execute; earlier versions post a_2, built with the
                                // same arguments, to a Handler on the main looper.
                                if (Version.getAndroidSDKVersion() >= 11) {
                                    com.admarvel.android.util.g.a().b()
                                            .execute(new AdMarvelInterstitialAds.b(requestParams, trimmedPartnerId,
                                                    trimmedSiteId, uniqueId, Utils.j(context), Utils.a(context), ads,
                                                    "", context));
                                } else {
                                    new Handler(Looper.getMainLooper())
                                            .post(new AdMarvelInterstitialAds.a_2(requestParams, trimmedPartnerId,
                                                    trimmedSiteId, uniqueId, Utils.j(context), Utils.a(context), ads,
                                                    "", context));
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.getStackTraceString(e);
                    }
                    // Runs whether the request above completed or threw.
                    FZLog.v("InterstitialAds", "Requesting AdMarvel with partnerId: %1s and siteId: %1s",
                            data.partnerId, data.siteId);
                }

                @Override
                public void onFailure(final DataResponseError dataResponseError) {
                    // Without usable data there is nothing to show, so the fragment closes itself.
                    dismissAllowingStateLoss();
                }

                @Override
                public void onEmpty() {
                    // Handled the same way as a failure.
                    dismissAllowingStateLoss();
                }
            };
}
