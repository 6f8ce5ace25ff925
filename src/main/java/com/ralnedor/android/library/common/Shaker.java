/*
 * The Shaker registers for accelerometer readings at UI rate. For each reading it compares the
 * length of the vector, minus standard gravity, with the threshold. lastShakeTimestamp carries the
 * state between readings, and 0 means not shaking. The start callback fires on the first strong
 * reading. The stop callback fires only on a later quiet reading, so if readings cease, no stop is
 * reported.
 */
package com.ralnedor.android.library.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Tells a callback when the device starts being shaken (acceleration beyond gravity over the
 * threshold, in m/s²) and when it stops (no such reading for gap milliseconds). Listens from
 * construction until pause(), and again after resume().
 */
public class Shaker implements SensorEventListener {
	public interface Callback {
		void shakingStarted();

		void shakingStopped();
	}

	private final SensorManager sensorManager;
	private final double threshold;
	private final long gap;
	private final Callback callback;
	private long lastShakeTimestamp = 0;

	public Shaker(Context context, double threshold, long gap, Callback callback) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.threshold = threshold;
		this.gap = gap;
		this.callback = callback;
		resume();
	}

	public void pause() {
		sensorManager.unregisterListener(this);
	}

	public void resume() {
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onSensorChanged(SensorEvent e) {
		// A device at rest reads a vector of length near 9.81, so netForce is near 0. A reading of
		// length 25 gives about 15.2, which counts as shaking against a threshold of 12.
		double netForce = Math.sqrt(e.values[0] * e.values[0] + e.values[1] * e.values[1] + e.values[2] * e.values[2])
				- SensorManager.GRAVITY_EARTH;
		long now = SystemClock.uptimeMillis();
		if (Math.abs(netForce) > threshold) {
			if (lastShakeTimestamp == 0) callback.shakingStarted();
			lastShakeTimestamp = now;
		} else if (lastShakeTimestamp > 0 && now - lastShakeTimestamp > gap) {
			lastShakeTimestamp = 0;
			callback.shakingStopped();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
