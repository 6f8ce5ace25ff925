/*
 * Switches the activity between a dark theme and a light theme by following the device light
 * sensor, but only while automatic night mode is on. The host activity must call onResume before
 * any readings arrive, because that call stores the activity that onSensorChanged updates and
 * registers the listener. It must also call onPause to stop updates. The night mode setting is
 * checked only in onResume, so turning it on or off takes effect at the next resume.
 */
package com.ralnedor.android.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.settings.ThemeType;
import com.ralnedor.android.api.util.HPLog;

import javax.inject.Inject;

public class LightAndDarkSensorManager
        implements SensorEventListener{
    
    private static final HPLog log = new HPLog(LightAndDarkSensorManager.class);
    
    private Sensor lightSensor;
    private final SensorManager mSensorManager;
    private final Settings settings;
    /**
     * Light sensor readings are in lux. The gap between the two thresholds keeps the theme from
     * flipping when the light level sits near a single cutoff.
     */
    private final int THRESHOLD_LIGHT = 20;
    private final int THRESHOLD_DARK = 5;
    private BaseActivity3 activity;

    @Inject
    public LightAndDarkSensorManager(Context context, Settings settings) {
        this.settings = settings;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void onResume(BaseActivity3 activity) {
        this.activity = activity;
        if (settings.isAutoNightMode()) {
            lightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // Registration happens only when night mode is on, so with it off no readings arrive
            // and the theme is left alone.
            mSensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onPause() {
        if (mSensorManager != null) {
            // Unregistering without naming a sensor removes this listener from every sensor it was
            // registered for.
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            float lightLevel = event.values[0];
            log.d("LightLevel: " + lightLevel);
            // levels between the two thresholds keep the current theme
            if (lightLevel < THRESHOLD_DARK) {
                activity.setThemeType(ThemeType.DARK);
            } else if (lightLevel > THRESHOLD_LIGHT) {
                activity.setThemeType(ThemeType.LIGHT);
            }
        }
    }
}
