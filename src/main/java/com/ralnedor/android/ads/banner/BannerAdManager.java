/*
 * Banner requests come either bare, reusing the stored Modulous, or with a HasModulous. A
 * HasModulous's own Modulous is used directly, or fetched asynchronously first. newBannerAd
 * reloads an existing fragment through newAd, and otherwise picks a provider. Fragments call back
 * into switchBannerAdProvider or a switch method when their provider no longer applies. Fragment
 * changes are skipped while the activity is finishing and are committed allowing state loss.
 */
package com.ralnedor.android.ads.banner;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.DeviceSize;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.OnDownloadListener;
import com.ralnedor.android.api.v1_1.models.EntryModulous;
import com.ralnedor.android.api.v1_1.models.HasModulous;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

import javax.inject.Inject;

/**
 * Owns the single banner fragment tagged "ad" inside the ad container. The provider comes from the
 * current Modulous, GarveVo first and then SmartAdServer; with neither, the banner is removed.
 */
public class BannerAdManager {

    private static final HPLog log = new HPLog(BannerAdManager.class);

    private static final String AD_TAG = "ad";

    private final Activity activity;

    private final Mapi api;

    private final DeviceSize deviceSize;

    private Modulous modulous;

    /**
     * Url of the latest Modulous request; a pending download compares its own url with this
     * reference to learn whether it was superseded.
     */
    private String requestedModulousUrl;

    @Inject
    public BannerAdManager(final Activity activity, final Mapi api, final DeviceSize deviceSize) {
        this.activity = activity;
        this.api = api;
        this.deviceSize = deviceSize;
    }

    public Modulous getModulous() {
        return modulous;
    }

    public void setModulous(Modulous modulous) {
        this.modulous = modulous;
    }

    public boolean hasAdFragment() {
        // The cast means any fragment tagged "ad" must implement AdFragment.
        final AdFragment fragment = (AdFragment) activity.getFragmentManager().findFragmentByTag(AD_TAG);
        return fragment != null;
    }

    /**
     * Small devices in landscape get no banner at all. Otherwise an existing tagged fragment only
     * reloads, and without one a provider is chosen from the stored Modulous, which may remove the
     * banner.
     */
    public void newBannerAd() {
        if (deviceSize == DeviceSize.SMALL && isLandscape()) {
            removeBannerAd();
        } else {
            final AdFragment fragment = (AdFragment) activity.getFragmentManager().findFragmentByTag(AD_TAG);
            if (fragment == null) {
                switchBannerAdProvider();
            } else {
                fragment.newAd();
            }
        }
    }


    /**
     * The url is recorded first, so any older download in flight sees itself cancelled. A null
     * argument is ignored. With no Modulous yet, one is fetched, and the download calls back here
     * once it arrives.
     */
    public void newBannerAd(HasModulous hasModulous) {
        if (hasModulous != null) {
            requestedModulousUrl = hasModulous.getModulousUrl();
            final Modulous modulous = hasModulous.getModulous();
            if (modulous == null) {
                requestModulous(hasModulous);
            } else {
                setModulous(modulous);
                newBannerAd();
                showAdContainer();
            }
        }
    }

    /**
     * The container is hidden before the fragment is removed; nothing happens while the activity
     * is finishing.
     */
    public void removeBannerAd() {
        if (!activity.isFinishing()) {
            hideAdContainer();
            final FragmentManager manager = activity.getFragmentManager();
            Fragment fragment = manager.findFragmentByTag(AD_TAG);
            if (fragment != null) {
                final FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                commitSafe(transaction);
            }
        }
    }

    private void hideAdContainer() {
        final View view = activity.findViewById(R.id.ad_container);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showAdContainer() {
        final View view = activity.findViewById(R.id.ad_container);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each provider needs both its ad config and a banner entry in the Modulous; having only one
     * of the two falls through to the next case.
     */
    public void switchBannerAdProvider() {
        if (modulous == null) {
            removeBannerAd();
        } else if (modulous.hasGarvevoAdConfig() && modulous.hasGarvevoBannerAd()) {
            switchToGarveVoBannerAd();
        } else if (modulous.hasSmartBannerAdConfig() && modulous.hasSmartBannerAd()) {
            switchToSASBannerAd();
        } else {
            removeBannerAd();
        }
    }

    public void switchToGarveVoBannerAd() {
        replaceFragment(new GarveVoAdFragment());
    }

    public void switchToFacebookBannerAd() {
        replaceFragment(new FacebookAdFragment());
    }

    public void switchToSASBannerAd() {
        replaceFragment(new SASAdFragment());
    }

    /**
     * Allowing state loss lets changes commit after state has been saved. A remaining
     * IllegalStateException is swallowed, so the change is dropped.
     */
    private void commitSafe(FragmentTransaction t) {
        try {
            t.commitAllowingStateLoss();
        } catch (IllegalStateException ignored) {
        }
    }

    private boolean hasAdContainer() {
        final View view = activity.findViewById(R.id.ad_container);
        return view != null;
    }

    private boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A null url starts no download and leaves the banner as it is.
     */
    private void requestModulous(final HasModulous hasModulous) {
        final String url = hasModulous.getModulousUrl();
        if (url != null) {
            requestedModulousUrl = url;
            api.getEntryModulous(url, new OnDownloadListener<EntryModulous>() {

                // A newer request replaces this one by swapping the requested url instance
                @Override
                public boolean isCancelled() {
                    return url != requestedModulousUrl;
                }

                @Override
                public void onDownloadComplete(String tag, EntryModulous result) {
                    // The result is stored on the HasModulous even when it is null or cancelled,
                    // so a later call can use it without fetching. Only a current, non-null result
                    // re-enters newBannerAd, which then takes the direct path.
                    final Modulous modulous = result.getModulous();
                    hasModulous.setModulous(modulous);
                    if (modulous != null && !isCancelled()) {
                        final BannerAdManager manager = BannerAdManager.this;
                        manager.newBannerAd(hasModulous);
                    }
                }

                @Override
                public void onDownloadError(String tag, Throwable error) {

                }
            });
        }
    }

    /**
     * Removal and addition share one transaction so the container never holds two tagged
     * fragments. Nothing happens when the container view is absent or the activity is finishing.
     */
    protected void replaceFragment(final Fragment f) {
        if (!activity.isFinishing() && hasAdContainer()) {
            FragmentManager manager = activity.getFragmentManager();
            Fragment fragment = manager.findFragmentByTag(AD_TAG);
            FragmentTransaction transaction = manager.beginTransaction();
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.add(R.id.ad_container, f, AD_TAG);
            commitSafe(transaction);
        }
    }
}
