/*
 * Starts HuffPostApplication under Robolectric and checks what its start leaves behind. The
 * RoboGuice injector shares single instances: ModelsManager holds the same Settings the injector
 * gives out, Mapi is one object, and URLs follows the settings' server type. The settings record
 * version 1 and not a fresh install. Start also posts delayed work on the main looper that removes
 * old files from the Volley cache directory and keeps recent ones.
 */
package com.ralnedor.android;

import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.models2.ModelsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class HuffPostApplicationTest {

    /**
     * RoboGuice 2.0 runs the module's configure() twice, first to find static injections; the
     * module binds its singletons on the second run, the one the injector keeps.
     */
    @Test
    public void startInjectsTheModulesSingletonsChecksTheVersionAndLaterClearsTheOldCache() throws Exception {
        HuffPostApplication app = (HuffPostApplication) RuntimeEnvironment.getApplication();
        Settings settings = RoboGuice.getInjector(app).getInstance(Settings.class);
        ModelsManager models = RoboGuice.getInjector(app).getInstance(ModelsManager.class);
        // assertSame proves one Settings instance, not two equal ones.
        assertSame(settings, models.getSettings());
        assertSame(RoboGuice.getInjector(app).getInstance(Mapi.class), RoboGuice.getInjector(app).getInstance(Mapi.class));
        assertEquals(1, settings.getVersion());
        assertFalse(settings.getIsFreshInstall());
        assertEquals(settings.getServerType(), RoboGuice.getInjector(app).getInstance(URLs.class).getServerType());

        File cache = new File(app.getCacheDir(), "volley");
        cache.mkdirs();
        File old = new File(cache, "old");
        File recent = new File(cache, "recent");
        old.createNewFile();
        recent.createNewFile();
        // A file just created carries the current time, so only the backdated one is six days old.
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6));
        // The cleanup runs from the main looper's clock; advancing it a minute is enough for it to
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
