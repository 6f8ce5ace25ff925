/*
 * Supplies the app's native modules and view managers to React Native, creating fresh instances
 * bound to the given context on each call. When MainApplication.brickApp is true, it registers no
 * view managers and only HPUtilityModule; otherwise it registers the full set. HPUtilityModule is
 * therefore present in both configurations.
 */
package com.ralnedor.android.reactnativemodules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.reactnativemodules.atinternet.AtInternetModule;
import com.ralnedor.android.reactnativemodules.comscore.ComScoreModule;
import com.ralnedor.android.reactnativemodules.deviceinfohelper.DeviceInfoHelper;
import com.ralnedor.android.reactnativemodules.drawable.RNTDrawableViewManager;
import com.ralnedor.android.reactnativemodules.googleanalyticsmodule.GoogleAnalyticsModule;
import com.ralnedor.android.reactnativemodules.hppreferences.HPPreferences;
import com.ralnedor.android.reactnativemodules.pushnotifications.PushNotificationModule;
import com.ralnedor.android.reactnativemodules.smartads.ReactSmartAdsBannerViewManager;
import com.ralnedor.android.reactnativemodules.smartads.ReactSmartAdsInterstitialViewManager;
import com.ralnedor.android.reactnativemodules.startuptime.StartupTimeModule;
import com.ralnedor.android.reactnativemodules.tweetui.RNTTweetViewManager;
import com.ralnedor.android.reactnativemodules.yaccount.YAccountManager;

import java.util.ArrayList;
import java.util.List;

public class ReactModulesPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> list = new ArrayList<>();
    
        // In the brickApp configuration the drawable, tweet and ad views are not registered, so JS
        // components that use them have no native side.
        if (MainApplication.brickApp) {
            return list;
        }
    
        // Each registered manager makes its view available to JS under the name that manager
        // reports.
        list.add(new RNTDrawableViewManager());
        list.add(new RNTTweetViewManager());
        list.add(new ReactSmartAdsBannerViewManager());
        list.add(new ReactSmartAdsInterstitialViewManager());
    
        return list;
    }
    
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> list = new ArrayList<>();
    
        // HPUtilityModule is the only module registered here, so JS in this configuration must not
        // call the other modules.
        if (MainApplication.brickApp) {
            list.add(new HPUtilityModule(reactContext));
            
            return list;
        }
        
        // Full set; HPUtilityModule is added again, so both paths expose it.
        list.add(new StartupTimeModule(reactContext));
        list.add(new HPPreferences(reactContext));
        list.add(new DeviceInfoHelper(reactContext));
        list.add(new YAccountManager(reactContext));
        list.add(new HPUtilityModule(reactContext));
        list.add(new PushNotificationModule(reactContext));
        list.add(new GoogleAnalyticsModule(reactContext));
        list.add(new ComScoreModule(reactContext));
        list.add(new AtInternetModule(reactContext));
        
        return list;
    }
    
}
