// Stand-in for the AdMarvel ad SDK's application state monitor (com.admarvel.android.ads), an ad SDK that
// no registry serves: the activity lifecycle callbacks that resume and pause its views. The stand-in's
// views keep nothing running, so there is nothing to resume or pause.
package com.admarvel.android.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class a_2 implements Application.ActivityLifecycleCallbacks {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
