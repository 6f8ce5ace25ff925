/*
 * Guice module that builds single instances and binds each to its type: a Honeycomb task runner, a
 * Facebook client, and the device size and resolution read from the application. On the second
 * configure call on the same module it also builds the connectivity, REST client, URL, API, common
 * and settings objects, each made from ones built before it.
 */
package com.ralnedor.android.guice;

import android.app.Application;
import android.content.Context;

import com.facebook.android.Facebook;
import com.google.inject.AbstractModule;
import com.ralnedor.android.api.common.AppCommon;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.rest.ResourceClient;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.Connectivity;
import com.ralnedor.android.api.v1_1.DeviceResolution;
import com.ralnedor.android.api.v1_1.DeviceSize;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.tasks.runner.ApiRequestTaskRunner;
import com.ralnedor.android.api.v1_1.tasks.runner.HoneycombApiRequestTaskRunner;

public class RoboGuiceModule extends AbstractModule {

    private final Application application;
    /**
     * Counts configure calls on this module object; whether initSingletons runs depends on it.
     */
    private int numInvocations = 0;

    /**
     * The context must be an Application, or the cast throws ClassCastException.
     */
    public RoboGuiceModule(Context context) {
        application = (Application) context;
    }

    @Override
    protected void configure() {
        HoneycombApiRequestTaskRunner apiRequestTaskRunner = new HoneycombApiRequestTaskRunner();
        bind(ApiRequestTaskRunner.class).toInstance(apiRequestTaskRunner);

        Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
        bind(Facebook.class).toInstance(facebook);

        DeviceSize deviceSize = DeviceSize.getSize(application);
        bind(DeviceSize.class).toInstance(deviceSize);

        DeviceResolution deviceResolution = DeviceResolution.getResolution(application);
        bind(DeviceResolution.class).toInstance(deviceResolution);

        // True only on the second configure call: the first sees 0, and later calls see 2 or more,
        // so they skip these bindings.
        if (numInvocations == 1) {
            initSingletons(deviceSize, deviceResolution, apiRequestTaskRunner);
        }
        numInvocations++;
    }

    /**
     * Order matters because each object is built from ones created above it. For example,
     * ResourceClient needs Connectivity, and Mapi needs ResourceClient and URLs.
     */
    protected void initSingletons(DeviceSize deviceSize, DeviceResolution deviceResolution, ApiRequestTaskRunner apiRequestTaskRunner) {
        Connectivity connectivity = new Connectivity(application);
        bind(Connectivity.class).toInstance(connectivity);

        ResourceClient resourceClient = new ResourceClient(connectivity);
        bind(ResourceClient.class).toInstance(resourceClient);

        AppCommon appCommon = new AppCommon(application);
        bind(AppCommon.class).toInstance(appCommon);

        URLs urls = new URLs(deviceSize, deviceResolution);
        bind(URLs.class).toInstance(urls);

        Mapi mapi = new Mapi(application, resourceClient, urls);
        bind(Mapi.class).toInstance(mapi);

        ContextCommon contextCommon = new ContextCommon(application, appCommon, connectivity);
        bind(ContextCommon.class).toInstance(contextCommon);

        Settings settings = new Settings(application, contextCommon);
        bind(Settings.class).toInstance(settings);
    }
}
