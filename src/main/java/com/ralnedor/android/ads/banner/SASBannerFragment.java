/*
 * Shows a Smart AdServer banner in a data-bound fragment. getCallback exposes a callback whose
 * onSuccess sets the SDK base URL and asks the bound SASAdView to load with the payload's site,
 * page, format and target. Load results come back through a static response callback that forwards
 * to onAdSuccess or onAdFailure. onDestroyView destroys the banner view before calling the
 * superclass.
 */
package com.ralnedor.android.ads.banner;

import android.content.Intent;
import android.view.View;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.SASAdResponseCallback;
import com.ralnedor.android.ads.providers.SASPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentSasBannerBinding;
import com.smartadserver.android.library.ui.SASAdView;

import java.lang.ref.WeakReference;

public final class SASBannerFragment extends BaseBannerAdFragment<FragmentSasBannerBinding, SASPayload, SASBannerDataController> {

    @Override protected int getLayoutResId() {
        return R.layout.fragment_sas_banner;
    }

    @Override protected BaseBindingFragmentViewHolder<FragmentSasBannerBinding> onCreateViewHolder(View v) {
        return new BaseBindingFragmentViewHolder<>(v);
    }

    public static SASBannerFragment newInstance() {
        return new SASBannerFragment();
    }

    /**
     * The SASAdView is destroyed before super.onDestroyView, while the binding is still reachable
     * through viewHolder; the null check skips teardown when no view holder exists.
     */
    @Override public void onDestroyView() {
        if (viewHolder != null) {
            viewHolder.binding.sasBannerView.onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * Matches the provider key passed by SASBannerDataController's constructor.
     */
    @Override protected String getAdProvider() {
        return "smartadserver";
    }

    @Override protected IDataControllerCallback<SASPayload> getCallback() {
        return callBack;
    }



    /**
     * A final field, so getCallback returns the same instance on every call.
     */
    private final IDataControllerCallback<SASPayload> callBack = new DataControllerCallback<SASPayload>() {
        @Override public void onSuccess(Intent startIntent, SASPayload payload) {
            // With a null viewHolder there is no banner view to load into, and the payload is
            // dropped.
            if (viewHolder != null) {
                // The response callback holds this fragment only weakly, so a pending ad request
                // does not keep a destroyed fragment alive.
                // The SDK takes the ad server as the interstitial does, before loading.
                SASAdView.setBaseUrl(payload.base_url);
                viewHolder.binding.sasBannerView.loadAd(payload.site_id, payload.page_id, payload.format_id, true, payload.sas_target, new SafeSASAdResponseCallback(SASBannerFragment.this));
                // Logs the request parameters at verbose level under the BannerAds tag.
                FZLog.v("BannerAds", "Requesting SAS with siteID: %1d and pageID: %1s and formatId: %1d and targetID: %1s", payload.site_id, payload.page_id, payload.format_id, payload.sas_target);
            }
        }
    };

    /**
     * The class is static, so it keeps no implicit reference to the enclosing fragment; the
     * WeakReference is its only link to it.
     */
    private static final class SafeSASAdResponseCallback extends SASAdResponseCallback {
        private WeakReference<SASBannerFragment> sasBannerFragmentWeakReference;

        public SafeSASAdResponseCallback(SASBannerFragment sasBannerFragment) {
            sasBannerFragmentWeakReference = new WeakReference<>(sasBannerFragment);
        }

        /**
         * A successful load reaches the fragment only while it has not been garbage-collected;
         * otherwise the result is ignored.
         */
        @Override public void onAdLoadSuccess() {
            if (sasBannerFragmentWeakReference.get() != null) {
                sasBannerFragmentWeakReference.get().onAdSuccess();
            }
        }

        /**
         * A failure is forwarded to onAdFailure under the same rule.
         */
        @Override public void onAdLoadFailure() {
            if (sasBannerFragmentWeakReference.get() != null) {
                sasBannerFragmentWeakReference.get().onAdFailure();
            }
        }
    }


}
