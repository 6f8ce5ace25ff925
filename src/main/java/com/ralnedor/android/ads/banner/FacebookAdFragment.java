/*
 * Creates the banner view in onCreateView, loads its first ad once the view exists, and destroys
 * the view together with the fragment. newAd reloads the same view and does nothing while adView
 * is null, that is before the view is made or after onDestroy.
 */
package com.ralnedor.android.ads.banner;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Facebook Audience Network banner, which the GarveVo banner hands the slot to on custom
 * mediation.
 */
public class FacebookAdFragment extends Fragment implements AdFragment {

    private AdView adView;

    @Override
    public void newAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        adView = new AdView(getActivity(), "YOUR_FB_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        return adView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            // Clearing the field makes any later newAd call do nothing, so a destroyed view is
            // never loaded again.
            adView = null;
        }
    }
}
