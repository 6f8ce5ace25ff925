package com.ralnedor.android;

import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.Mapi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class HuffPostApplicationTest {

    @Test
    public void startInjectsTheModulesSingletons() {
        HuffPostApplication app = (HuffPostApplication) RuntimeEnvironment.getApplication();
        Settings settings = RoboGuice.getInjector(app).getInstance(Settings.class);
        assertSame(settings, RoboGuice.getInjector(app).getInstance(Settings.class));
        assertEquals(1, settings.getVersion());
        assertSame(RoboGuice.getInjector(app).getInstance(Mapi.class), RoboGuice.getInjector(app).getInstance(Mapi.class));
    }
}
