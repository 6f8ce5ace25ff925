/*
 * Checks that, with automatic night mode on, light-sensor readings switch the stored theme, and
 * that the two thresholds leave a band between them where the current theme stays. A fake light
 * sensor is registered with the shadow sensor manager before the activity is built, so the
 * activity finds it during setup and its listener receives the events the shadow sends. The theme
 * held in the injected Settings is checked right after each reading.
 */
package com.ralnedor.android.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.settings.ThemeType;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.section2.SectionActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class LightAndDarkSensorManagerTest {

    @Test
    public void inAutomaticNightModeTheLightLevelChoosesTheThemeWithAGapBetween() {
        ContentServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Settings settings = RoboGuice.getInjector(app).getInstance(Settings.class);
        settings.setEditionKey(Edition.createFake("U.S.", "us"));
        settings.setBoolean(Settings.SettingKey.IS_AUTO_NIGHT_MODE, true);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        sensors.addSensor(light);
        SectionActivity activity = Robolectric.buildActivity(SectionActivity.class).setup().get();

        // Readings 2 and 10 give dark and 40 gives light. Dropping back to 10 keeps light, so 10
        // lies inside the band and its result depends on the theme already chosen.
        float[] lux = {2, 10, 40, 10};
        ThemeType[] theme = {ThemeType.DARK, ThemeType.DARK, ThemeType.LIGHT, ThemeType.LIGHT};
        for (int i = 0; i < lux.length; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{lux[i]}).build());
            assertEquals(theme[i], settings.getThemeType());
        }
        // After the switches, the activity has finished itself and started a fresh
        // SectionActivity.
        assertTrue(activity.isFinishing());
        assertEquals(SectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
