/*
 * Smart AdServer banner fragment. It takes the manager from its host in onAttach, inflates the SDK
 * view in onCreateView and requests the first ad in onViewCreated. newAd loads using the site id
 * and base url from the Modulous and the page, format and target from its banner payload. Without
 * such a banner, it asks the manager to switch providers. onDestroy releases the SDK view and
 * onDetach drops the manager.
 */
package com.ralnedor.android.ads.banner;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;
import com.ralnedor.android.api.v1_1.models.modulous.SmartServerAdPayload;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.ui.SASAdView;

public class SASAdFragment extends Fragment implements AdFragment {

    private BannerAdManager manager;
    private SASBannerView adView;

    @Override
    public void newAd() {
        // Does nothing before the view exists, after onDestroy, or after detach.
        if (manager != null && adView != null) {
            final Modulous modulous = manager.getModulous();
            // Only reload smart server ad if one exists
            if (modulous != null && modulous.hasSmartBannerAdConfig() && modulous.isSmartServerBannerProvider()) {
                final SmartServerAdPayload payload = modulous.getSmartServerBannerAdPayload();
                // The SDK takes its ad server from a static setting, as the other generations give it.
                SASAdView.setBaseUrl(modulous.getSmartAdBaseUrl());
                // The site id comes from the Modulous itself; the page id, format id and target
                // come from the banner payload.
                adView.loadAd(modulous.getSmartAdSiteId(), payload.getSasPageid(), payload.getSasFormatid(), true,
                        payload.getSasTarget());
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
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        adView = (SASBannerView) inflater.inflate(R.layout.ad_banner_sas, null);
        return adView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK view is released and then dropped, so a later newAd call does nothing.
        adView.onDestroy();
        adView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the manager cleared, newAd does nothing until the fragment is attached again.
        manager = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newAd();
    }
}
