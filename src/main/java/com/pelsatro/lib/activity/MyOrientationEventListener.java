package com.pelsatro.lib.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.OrientationListener;

/**
 * Class which provides orientation information to its subclass, intended to be
 * used like {@link android.view.OrientationEventListener}.
 *
 * It does this by listening to the accelerometer sensor and the
 * gravitational fields on the device.
 *
 */
public abstract class MyOrientationEventListener {
  // System SensorManager
  SensorManager sensorManager;
  // The accelerometer listener implementation
  SensorEventListener sensorListener;
  // The current sensor rate to be used
  int sensorRate;
  // The accelerometer sensor
  Sensor accelerometer;
  /**
   * The last calculated orientation.
   *
   * Used to compare from calculation to calculation.
   */
  int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
  /**
   * The current orientation listener.
   *
   * Null when nothing is being listened to.
   */
  OrientationListener orientationListener;
  /**
   * Indicates whether or not orientation is currently enabled.
   */
  boolean orientationEnabled = false;
  /**
   * Default constructor for an orientation listener.
   * @param context Any {@link android.content.Context}.
   */
  public MyOrientationEventListener(Context context) {
    sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    sensorRate = SensorManager.SENSOR_DELAY_NORMAL;
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // Without an accelerometer, sensorListener stays null and no orientation can be computed.
    if (accelerometer != null) {
      sensorListener = new SensorEventListenerImpl();
    }
  }
  /**
   * Implementation of a sensor listener.
   *
   * Handles events from sensors and then ultimately handles the work of calculating
   * the orientation from the update, and then broadcasting an update if the new
   * orientation is determined to have changed.
   */
  final class SensorEventListenerImpl implements SensorEventListener {
    /**
     * Accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
    /**
     * Contains the business logic for determining orientation from the accelerometer.
     *
     * The logic is documented inline; orientation is calculated from the gravitational fields.
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {

      // Values are negated so x, y and z point along gravity instead of along the reported
      // acceleration.
      float x = -event.values[0];
      float y = -event.values[1];
      float z = -event.values[2];
      /**
       * If the gravitational field to the device is for the most part along the
       * device's z axis, the orientation stays unknown.
       *
       * Otherwise, we convert the sensor values to an orientation degrees (0-359).
       */
      int newOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
      // The in-plane part must be at least half the z part, sqrt(x*x + y*y) >= |z| / 2, which
      // means tilted more than about 26.6 degrees from flat. Lying flat (x = y = 0) stays unknown
      // (-1).
      if (4 * (x*x + y*y) >= z*z) {
        // 180 / pi, converting radians to degrees.
        final float OneEightyOverPi = 57.29577957855f;
        // Example: held upright in portrait, values[1] is about +9.8, so y = -9.8, atan2(9.8, 0)
        // is 90 degrees and the result is 90 - 90 = 0. With values[0] about +9.8, x = -9.8, the
        // angle is 180, giving -90, which normalizes to 270.
        float angle = (float)Math.atan2(-y, x) * OneEightyOverPi;
        newOrientation = 90 - Math.round(angle);
        // normalize to 0 - 359
        while (newOrientation >= 360) newOrientation -= 360;
        while (newOrientation < 0) newOrientation += 360;
      }
      /**
       * Broadcast sensor changes to our orientation listener, if one is set.
       */
      if (orientationListener != null) {
        // Receives the raw, un-negated event values on every event, even when the computed
        // orientation is unchanged.
        orientationListener.onSensorChanged(Sensor.TYPE_ACCELEROMETER, event.values);
      }
      /**
       * If our new orientation is different from the last, set it as the new last
       * orientation calculated and broadcast it to the subclass.
       */
      if (newOrientation != lastOrientation) {
        // Only changes are reported; a move into or out of the unknown state (-1) counts as a
        // change.
        lastOrientation = newOrientation;
        onOrientationChanged(newOrientation);
      }
    }
  }
  /**
   * Performed when orientation changes.
   *
   * Provides a degree-based 0-359 orientation, or -1 when the orientation is unknown.
   */
  public abstract void onOrientationChanged(int orientation);
}
