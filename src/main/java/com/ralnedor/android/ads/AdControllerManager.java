/*
 * Maps a provider string such as "dfp" or "garvevo" to the matching banner or interstitial data
 * controller or fragment. Data controllers are first looked up in DataControllerManager under a
 * key built from the controller's simple class name and the page id, and a new one is built only
 * when none is found, so one page and provider share a controller. Fragments are always created
 * fresh. A provider that matches no case gives null, and a null provider string throws
 * NullPointerException in each switch, so callers should check supportsBannerProvider or
 * supportsInterstitialProvider first and still handle null.
 */
package com.ralnedor.android.ads;

import android.content.Context;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.banner.AdMarvelBannerDataController;
import com.ralnedor.android.ads.banner.AdMarvelBannerFragment;
import com.ralnedor.android.ads.banner.GarveVoBannerDataController;
import com.ralnedor.android.ads.banner.GarveVoBannerFragment;
import com.ralnedor.android.ads.banner.BannerDataController;
import com.ralnedor.android.ads.banner.BaseBannerAdFragment;
import com.ralnedor.android.ads.banner.DFPBannerDataController;
import com.ralnedor.android.ads.banner.DFPBannerFragment;
import com.ralnedor.android.ads.banner.MMBannerDataController;
import com.ralnedor.android.ads.banner.MMBannerFragment;
import com.ralnedor.android.ads.banner.SASBannerDataController;
import com.ralnedor.android.ads.banner.SASBannerFragment;
import com.ralnedor.android.ads.interstitial.AdMarvelInterstitialDataController;
import com.ralnedor.android.ads.interstitial.AdMarvelInterstitialFragment;
import com.ralnedor.android.ads.interstitial.GarveVoInterstitialDataController;
import com.ralnedor.android.ads.interstitial.GarveVoInterstitialFragment;
import com.ralnedor.android.ads.interstitial.BaseInterstitialAdFragment;
import com.ralnedor.android.ads.interstitial.DFPInterstitialDataController;
import com.ralnedor.android.ads.interstitial.DFPInterstitialFragment;
import com.ralnedor.android.ads.interstitial.InterstitialDataController;
import com.ralnedor.android.ads.interstitial.SASInterstitialDataController;
import com.ralnedor.android.ads.interstitial.SASInterstitialFragment;
import com.ralnedor.android.data.DataControllerManager;

public class AdControllerManager {

    /**
     * The casts to TDataController are unchecked, so if the caller binds the type parameter to a
     * class other than the one the provider produces, the ClassCastException comes at the caller's
     * assignment, not here.
     */
    public static <TDataController extends BannerDataController> TDataController getNewBannerDataControllerForProvider(Context context, String provider, String sourcePageId) {
        TDataController dataController = null;
        switch (provider) {
            case "garvevo":
                // For page "home" the lookup key is "GarveVoBannerDataController:home"; an
                // existing controller for that key is reused, with its stored payload and state.
                dataController = DataControllerManager.getDataControllerByName(getUniqueNameOfAdController(sourcePageId, GarveVoBannerDataController.class));
                if (dataController == null) {
                    dataController = (TDataController) new GarveVoBannerDataController(context, sourcePageId);
                }
                break;
            case "admarvel":
                dataController = DataControllerManager.getDataControllerByName(getUniqueNameOfAdController(sourcePageId, AdMarvelBannerDataController.class));
                if (dataController == null) {
                    dataController = (TDataController) new AdMarvelBannerDataController(context, sourcePageId);
                }
                break;
            case "smartadserver":
                dataController = DataControllerManager.getDataControllerByName(getUniqueNameOfAdController(sourcePageId, SASBannerDataController.class));
                if (dataController == null) {
                    dataController = (TDataController) new SASBannerDataController(context, sourcePageId);
                }
                break;
            case "dfp":
                dataController = DataControllerManager.getDataControllerByName(getUniqueNameOfAdController(sourcePageId, DFPBannerDataController.class));
                if (dataController == null) {
                    dataController = (TDataController) new DFPBannerDataController(context, sourcePageId);
                }
                break;
            // "millennial" has a banner controller only; the interstitial factory has no case for
            // it.
            case "millennial":
                dataController = DataControllerManager.getDataControllerByName(getUniqueNameOfAdController(sourcePageId, MMBannerDataController.class));
                if (dataController == null) {
                    dataController = (TDataController) new MMBannerDataController(context, sourcePageId);
                }
                break;
        }
        return dataController;
    }


    public static <TDataController extends InterstitialDataController> TDataController getNewInterstitialDataControllerForProvider(Context context, String adProvider, String sourcePageId) {
        TDataController dataController = null;
        switch (adProvider) {
            case "garvevo":
                dataController = DataControllerManager.getDataControllerByName(getUniqueNameOfAdController(sourcePageId, GarveVoInterstitialDataController.class));
                if (dataController == null) {
                    dataController = (TDataController) new GarveVoInterstitialDataController(context, sourcePageId);
                }
                break;
            case "admarvel":
                dataController = DataControllerManager.getDataControllerByName(getUniqueNameOfAdController(sourcePageId, AdMarvelInterstitialDataController.class));
                if (dataController == null) {
                    dataController = (TDataController) new AdMarvelInterstitialDataController(context, sourcePageId);
                }
                break;
            case "smartadserver":
                dataController = DataControllerManager.getDataControllerByName(getUniqueNameOfAdController(sourcePageId, SASInterstitialDataController.class));
                if (dataController == null) {
                    dataController = (TDataController) new SASInterstitialDataController(context, sourcePageId);
                }
                break;
            case "dfp":
                dataController = DataControllerManager.getDataControllerByName(getUniqueNameOfAdController(sourcePageId, DFPInterstitialDataController.class));
                if (dataController == null) {
                    dataController = (TDataController) new DFPInterstitialDataController(context, sourcePageId);
                }
                break;
        }
        return dataController;
    }

    /**
     * Built as simple class name, a colon, then the page id, for example
     * "DFPInterstitialDataController:p1". Because the class name is part of the key, banner and
     * interstitial controllers for the same page never share an entry.
     */
    private static String getUniqueNameOfAdController(String pageId, Class className) {
        return className.getSimpleName() + ":" + pageId;
    }

    /**
     * Checks the shared provider set in AdDataController, which also holds
     * "mobile-splash-image-widget", so true here does not ensure getBannerFragmentForAd returns a
     * fragment; null gives false.
     */
    public static boolean supportsBannerProvider(String adProvider) {
        return AdDataController.Provider.containsProvider(adProvider);
    }

    /**
     * Uses the same set as the banner check, so "millennial" and "mobile-splash-image-widget" pass
     * even though the interstitial factories return null for them.
     */
    public static boolean supportsInterstitialProvider(String adProvider) {
        return AdDataController.Provider.containsProvider(adProvider);
    }

    /**
     * Each call returns a new fragment instance; unknown providers give null.
     */
    public static BaseBannerAdFragment getBannerFragmentForAd(String adProvider) {
        BaseBannerAdFragment fragment = null;
        switch (adProvider) {
            case "garvevo":
                fragment = GarveVoBannerFragment.newInstance();
                break;
            case "admarvel":
                fragment = AdMarvelBannerFragment.newInstance();
                break;
            case "smartadserver":
                fragment = SASBannerFragment.newInstance();
                break;
            case "dfp":
                fragment = DFPBannerFragment.newInstance();
                break;
            case "millennial":
                fragment = MMBannerFragment.newInstance();
                break;
        }
        return fragment;
    }

    public static BaseInterstitialAdFragment getInterstitialFragmentForAd(String adProvider) {

        // Logged before the switch, so providers that fall through to null still appear in the
        // log.
        FZLog.d(AdControllerManager.class.getSimpleName(), "Trying to load interstitial provider: " + adProvider);
        BaseInterstitialAdFragment fragment = null;
        switch (adProvider) {
            case "garvevo":
                fragment = GarveVoInterstitialFragment.newInstance();
                break;
            case "admarvel":
                fragment = AdMarvelInterstitialFragment.newInstance();
                break;
            case "smartadserver":
                fragment = SASInterstitialFragment.newInstance();
                break;
            case "dfp":
                fragment = DFPInterstitialFragment.newInstance();
                break;
        }
        return fragment;
    }
}
