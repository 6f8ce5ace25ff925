package com.ralnedor.android.ads.banner;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Audience Network banner, the provider GarveVo's custom mediation hands the slot to. The placement
 * id is the same placeholder FbNativeAds uses.
 */
public class FacebookAdFragment extends Fragment implements AdFragment {

    private AdView adView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        adView = new AdView(inflater.getContext(), "YOUR_FB_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        return adView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newAd();
    }

    @Override
    public void newAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    @Override
    public void onDestroyView() {
        adView.destroy();
        adView = null;
        super.onDestroyView();
    }
}
