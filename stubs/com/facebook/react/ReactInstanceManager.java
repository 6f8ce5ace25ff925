// Stand-in for React Native: builds the React context of an app from its packages (their native modules, each
// initialized once) and passes the host activity's lifecycle on to it. No JavaScript engine runs here: what the
// JavaScript side calls, a caller does through the modules and view managers, and what the modules send to
// JavaScript goes to the receiver set on the context (ReactContext.setJavaScriptReceiver).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSMainModulePath;
    private ReactApplicationContext mCurrentReactContext;
    private List<ViewManager> mViewManagers;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsMainModulePath) {
        mApplication = application;
        mPackages = packages;
        mJSMainModulePath = jsMainModulePath;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mCurrentReactContext != null;
    }

    /**
     * Runs synchronously on the calling thread and loads no JavaScript, unlike React Native, which
     * builds the context on a background thread.
     */
    public void createReactContextInBackground() {
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.setNativeModules(modules);
        mCurrentReactContext = context;
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext context) {
        if (mViewManagers == null) {
            mViewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                mViewManagers.addAll(reactPackage.createViewManagers(context));
            }
        }
        return mViewManagers;
    }

    public void onHostResume(Activity activity) {
        // A resume before the context exists is lost here; React Native replays it once the
        // context is built.
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
    }
}
