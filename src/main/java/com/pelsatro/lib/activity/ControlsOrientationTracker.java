package com.pelsatro.lib.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * {@link ControlsOrientationTracker} rotates everything except for the CardboardView based on the rotation of the device. This allows for
 * the 2D user interface (but not VR view) to change orientation as the device itself rotates. For example, if the device is turned on it's side
 * clockwise then all 2D controls will also be turned on their side.
 */
public final class ControlsOrientationTracker extends MyOrientationEventListener implements View.OnLayoutChangeListener, IDisplayModeListener
{
  /** Indicates to listeners of ControlsOrientationTracker whether Portrait or Landscape mode applies */
  public enum DisplayModeForAnalytics
  {
    Portrait("Portrait"),
    Landscape("Landscape");

    private final String label;

    DisplayModeForAnalytics(String label)
    {
      this.label = label;
    }

    @Override public final String toString()
    {
      return label;
    }
  }

  public interface Listener
  {
    void onRotation(int orientation); /// Called when the orientation has changed
  }

  private int lastRotation = -1; /// Last rotation to apply
  private int lastWidth = -1;    /// Last view width used to compute rotation matrix
  private int lastHeight = -1;   /// Last view height used to compute rotation matrix
  private int displayMode = 0;
  private DisplayModeForAnalytics displayModeForAnalytics = DisplayModeForAnalytics.Portrait;
  private final VRPlayerView playerView;
  /**
   * Entries may be null, and applyRotation skips them.
   */
  public final ArrayList<ViewGroup> viewGroups = new ArrayList<ViewGroup>(); /// Holds references to all the ViewGroups which will be rotated
  private final ArrayList<Listener> listeners = new ArrayList<Listener>();

  public final void addListener(Listener listener)
  {
    listeners.add(listener);
  }

  public final void onResume()
  {
    startTracking();
    onDisplayModeChanged(displayMode);
  }

  private void startTracking()
  {
    Timber.d("start");
    // Clearing the size forces the next layout or orientation event to reapply the rotation even
    // when the size has not changed.
    lastRotation = 0;
    lastWidth = -1;
    lastHeight = -1;

    // TODO should this belong in ControlsOrientationTracker?
    if (super.accelerometer != null && !super.orientationEnabled)
    {
      super.sensorManager.registerListener(sensorListener, super.accelerometer, super.sensorRate);
      super.orientationEnabled = true;
    }
  }

  /** Causes the rotation to go back to face up (portrait) */
  final void stopTracking()
  {
    Timber.d("stop");

    if (super.accelerometer != null && super.orientationEnabled)
    {
      super.sensorManager.unregisterListener(sensorListener);
      super.orientationEnabled = false;
    }

    lastRotation = 0;
    lastWidth = -1;
    lastHeight = -1;

    // Notify rotation listeners
    for (Listener listener : listeners)
    {
      if (listener != null)
      {
        listener.onRotation(0);
      }
    }

    // The layout pass can reach onLayoutChange, which reapplies lastRotation if the size differs.
    this.playerView.requestLayout();
  }

  public ControlsOrientationTracker(Context context, VRPlayerView playerView)
  {
    super(context);
    this.playerView = playerView;

    // Fetch the ViewGroups that we want to rotate when orientation changes
    this.viewGroups.add(this.playerView.getViewGroup(RIdString.controlsRoot));
    this.viewGroups.add(this.playerView.getViewGroup(RIdString.loadingSpinner));

    // Register for layout changes so that we can recompute rotations when the size changes
    this.playerView.addOnLayoutChangeListener(this);
  }

  /** Rotates all the ViewGroups specified in viewGroups by the given angle */
  private void applyRotation(int rotation, float rotationInDegrees, boolean swapWidthHeight, int width, int height)
  {
    // Rotate and position the viewGroups such that they appear to be rotated around the top-left corner
    for (ViewGroup viewGroup : viewGroups)
    {
      if (viewGroup != null)
      {
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        viewGroup.setRotation(rotationInDegrees);
        if (swapWidthHeight)
        {
          // For 90/270 rotation the playerView has it's height/width swapped since we're rotating by 90/270 we need to swap them back
          viewGroup.setTranslationX((width - height) / 2);
          viewGroup.setTranslationY((height - width) / 2);
          layoutParams.height = width;
          layoutParams.width = height;
        }
        else
        {
          viewGroup.setTranslationX(0);
          viewGroup.setTranslationY(0);
          layoutParams.height = height;
          layoutParams.width = width;
        }
      }
    }

    // Notify rotation listeners
    for (Listener listener : listeners)
    {
      if (listener != null)
      {
        listener.onRotation(rotation);
      }
    }

    // Ensure that the layout is recalculated for the rotated view
    for (ViewGroup viewGroup : viewGroups)
    {
      if (viewGroup != null)
      {
        viewGroup.requestLayout();
      }
    }
  }

  /**
   * Given the rotation in 0,1,2,3 format, take the appropriate action to rotate the viewGroups
   */
  private void updateRotation(int rotation, int width, int height)
  {
    // Skipping unchanged rotation and size stops a loop, because requestLayout triggers
    // onLayoutChange again with the same size.
    if (rotation != lastRotation || lastWidth != width || lastHeight != height)
    {
      switch (rotation)
      {
        case 0: applyRotation(rotation, 0, false, width, height); break;
        // Orientation 1 (device near 90 degrees) turns the controls 270 degrees, and 3 turns them
        // 90. Other values apply nothing but are still stored.
        case 1: applyRotation(rotation, 270, true, width, height); break;
        case 2: applyRotation(rotation, 180, false, width, height); break;
        case 3: applyRotation(rotation, 90, true, width, height); break;
      }

      lastRotation = rotation;
      lastWidth = width;
      lastHeight = height;
    }
  }

  @Override public final void onDisplayModeChanged(int displayMode)
  {
    this.displayMode = displayMode;
    if (displayMode == IDisplayModeListener.DisplayMode.FULLSCREEN || displayMode == IDisplayModeListener.DisplayMode.VR)
    {
      // Always rotate controls to be in-line with the device when going full screen
      startTracking();
    }
    else if (Configurations.getBooleanValue(Configurations.BooleanKey.AllowControlOrientationWithUI))
    {
      startTracking();
    }
    else // In all other modes (UI) the controls should remain at 0-rotation
    {
      stopTracking();
    }
  }

  @Override public final void onLayoutChange(View p, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas)
  {
    int width = (right - left);
    int height = (bottom - top);
    // Only the size changed here, so the current rotation is reapplied.
    updateRotation(lastRotation, width, height);
  }

  @Override public final void onOrientationChanged(int angle)
  {
    int orientation = 0;

    // Compute the orientation given the angle.
    if (angle > 330 || (angle > 0 && angle < 30))
    {
      orientation = 0;
      displayModeForAnalytics = DisplayModeForAnalytics.Portrait;
    }
    else if (angle > 60 && angle < 120)
    {
      orientation = 1;
      displayModeForAnalytics = DisplayModeForAnalytics.Landscape;
    }
    else if (angle > 150 && angle < 210)
    {
      orientation = 2;
      displayModeForAnalytics = DisplayModeForAnalytics.Portrait;
    }
    else if (angle > 240 && angle < 300)
    {
      orientation = 3;
      displayModeForAnalytics = DisplayModeForAnalytics.Landscape;
    }
    else
    {
      return;
    }

    updateRotation(orientation, playerView.getWidth(), playerView.getHeight());
  }
}
