/*
 * Registers the ad banner with React Native: no native modules, and one view manager,
 * ReactPublisherAdViewManager, that makes the banner usable from JS.
 */
package com.ralnedor.android.reactnativemodules.googleadmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides only the Ad Manager banner view manager and no native modules.
 */
public class RNAdMobPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns a new empty list on each call; the package adds no modules of its own.
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> list = new ArrayList<>();

        list.add(new ReactPublisherAdViewManager());

        return list;
    }
}
