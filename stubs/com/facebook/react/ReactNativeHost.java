// Stand-in for React Native: the bridge host of an application, which owns its ReactInstanceManager.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Builds its instance manager lazily; unlike React Native's, it never passes
 * getUseDeveloperSupport to that manager.
 */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages(), getJSMainModuleName());
        }
        return mReactInstanceManager;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
