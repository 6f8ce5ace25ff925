// Stand-in for React Native: the context of the React instance. It keeps the native modules, the current
// activity and the lifecycle listeners, and hands out the JavaScript modules: each call on one goes to the
// JavaScript side, which is whatever receiver was set (no JavaScript engine runs here; without a receiver the
// calls are dropped).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private WeakReference<Activity> mCurrentActivity;
    private InvocationHandler mJavaScriptReceiver;

    public ReactContext(Context base) {
        super(base);
    }

    public void setNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            mNativeModules.put(module.getName(), module);
        }
    }

    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    public Collection<NativeModule> getNativeModules() {
        return new ArrayList<>(mNativeModules.values());
    }

    public void setJavaScriptReceiver(InvocationHandler receiver) {
        mJavaScriptReceiver = receiver;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> mJavaScriptReceiver == null ? null : mJavaScriptReceiver.invoke(proxy, method, args));
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /**
     * Only adds the listener; React Native also calls its onHostResume at once if the host is
     * already resumed.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        mCurrentActivity = null;
    }
}
