package com.ralnedor.android.ads.banner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.Version;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.AdMarvelViewCallback;
import com.ralnedor.android.ads.providers.AdMarvelPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentAdmarvelBannerBinding;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Banner fragment that requests an AdMarvel ad when the data controller delivers a payload.
 */
public final class AdMarvelBannerFragment
        extends BaseBannerAdFragment<FragmentAdmarvelBannerBinding, AdMarvelPayload, AdMarvelBannerDataController> {

    public static AdMarvelBannerFragment newInstance() {
        return new AdMarvelBannerFragment();
    }

    @Override
    protected String getAdProvider() {
        return "admarvel";
    }

    @Override
    protected BaseBindingFragmentViewHolder<FragmentAdmarvelBannerBinding> onCreateViewHolder(View rootView) {
        return new BaseBindingFragmentViewHolder<>(rootView);
    }

    @Override
    protected IDataControllerCallback<AdMarvelPayload> getCallback() {
        return callBack;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_admarvel_banner;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (viewHolder != null) {
            // The listener holds the fragment only weakly, so a pending ad result cannot keep a
            // destroyed fragment alive.
            viewHolder.binding.setAdListener(new SafeAdMarvelBannerCallback(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewHolder != null) {
            AdMarvelView adMarvelView = viewHolder.binding.adMarvelView;
            getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewHolder != null) {
            // Below API 14 the view is resumed by hand. From 14 on, the lifecycle callbacks
            // registered in onSuccess are used instead.
            if (Version.getAndroidSDKVersion() < 14) {
                viewHolder.binding.adMarvelView.internalResume(getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewHolder != null) {
            // Same API 14 split as in onResume.
            if (Version.getAndroidSDKVersion() < 14) {
                viewHolder.binding.adMarvelView.internalPause(getActivity());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewHolder != null) {
            AdMarvelView adMarvelView = viewHolder.binding.adMarvelView;
            getActivity();
        }
    }

    @Override
    public void onDestroyView() {
        if (viewHolder != null) {
            // The listener is cleared before super.onDestroyView(), so no late ad result reaches
            // this fragment.
            viewHolder.binding.adMarvelView.setListener(null);
            if (Version.getAndroidSDKVersion() < 14) {
                viewHolder.binding.adMarvelView.internalDestroy();
            }
        }
        super.onDestroyView();
    }

    /**
     * Takes the delivered payload and issues the request. Does nothing once the view is gone.
     */
    private final IDataControllerCallback<AdMarvelPayload> callBack = new DataControllerCallback<AdMarvelPayload>() {
        @Override
        public void onSuccess(Intent request, AdMarvelPayload object) {
            if (viewHolder != null) {
                final AdMarvelView adMarvelView = viewHolder.binding.adMarvelView;
                final Map<String, String> parameterMap = new HashMap<>();
                adMarvelView.requestNewAd(parameterMap, object.partnerId, object.siteId);
                FZLog.v("BannerAds",
                        "Requesting AdMarvel with partnerId: %1s and siteId: %1s",
                        object.partnerId, object.siteId);
            }
        }
    };

    /**
     * Holds the fragment weakly and forwards load results only while the fragment is still
     * reachable.
     */
    private static final class SafeAdMarvelBannerCallback extends AdMarvelViewCallback {
        private WeakReference<AdMarvelBannerFragment> adMarvelBannerFragmentWeakReference;

        public SafeAdMarvelBannerCallback(AdMarvelBannerFragment fragment) {
            adMarvelBannerFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onAdLoadSuccess() {
            if (adMarvelBannerFragmentWeakReference.get() != null) {
                adMarvelBannerFragmentWeakReference.get().onAdSuccess();                
            }
        }

        @Override
        public void onAdLoadFailure() {
            if (adMarvelBannerFragmentWeakReference.get() != null) {
                adMarvelBannerFragmentWeakReference.get().onAdFailure();
            }
        }
    }

}
