/*
 * Checks that the React package exposes only the utility module and no view managers while the app
 * is bricked.
 */
package com.ralnedor.android.reactnativemodules;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ralnedor.android.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactModulesPackageTest {
    @Test
    public void aBrickedAppOffersOnlyHPUtility() {
        // brickApp is static and shared by every test in the JVM, so it is reset in finally even
        // if an assertion fails.
        MainApplication.brickApp = true;
        try {
            // The context wraps a plain Application from the Config, not MainApplication.
            ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
            List<NativeModule> modules = new ReactModulesPackage().createNativeModules(context);

            assertEquals(1, modules.size());
            assertEquals("HPUtility", modules.get(0).getName());
            assertTrue(new ReactModulesPackage().createViewManagers(context).isEmpty());
        } finally {
            MainApplication.brickApp = false;
        }
    }
}
