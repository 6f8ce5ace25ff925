package com.pelsatro.lib.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

/**
 * Manager for enabling/disabling immersive mode properly based on display mode.
 *
 */
public final class ImmersiveModeManager implements IDisplayModeListener {
  // The activity to be managed for immersive mode
  final Activity activity;
  // Whether or not the activity should be in immersive mode
  boolean immersiveEnabled = true;
  // The display mode of the manager's activity, indicating if VR or otherwise (0 until a mode is reported)
  int displayMode = 0;
  /**
   * Captured once in the constructor; any orientation requested after that is lost whenever a
   * non-VR mode restores this value.
   */
  private final int originalOrientation;

  // Immersive mode settings to use when entering VR, Fullscreen modes
  final static int IMMERSIVE_VISIBILITY_SETTINGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
      | View.SYSTEM_UI_FLAG_FULLSCREEN;

  /**
   * Default constructor, remembers the activity's requested orientation so it can be restored.
   *
   * @param activity The activity to be managed.
   */
  public ImmersiveModeManager(Activity activity) {
    this.activity = activity;
    this.originalOrientation = activity.getRequestedOrientation();
  }

  /**
   * Updates system UI visibility based on enabled state and display mode.
   * <p>
   * If immersive mode is enabled, or we're in VR or Fullscreen mode, enable immersive mode.
   * Else, disable immersive mode.
   */
  final void updateSystemUiVisibility() {
    // immersiveEnabled starts true and nothing in this class clears it, so by default every mode
    // gets the immersive flags. Only with it false do modes other than VR and FULLSCREEN show the
    // system bars.
    if (immersiveEnabled || displayMode == DisplayMode.VR || displayMode == DisplayMode.FULLSCREEN) {
      this.activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_VISIBILITY_SETTINGS);
    } else {
      this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
  }

  /**
   * Updates the display mode as indicated, and update system UI visibility to match.
   */
  @Override
  public final void onDisplayModeChanged(int displayMode) {
    this.displayMode = displayMode;
    updateSystemUiVisibility();

    // VR always forces landscape; leaving VR, or any other mode, puts back the orientation
    // captured at construction.
    if (this.displayMode == DisplayMode.VR) {
      this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      this.activity.setRequestedOrientation(originalOrientation);
    }
  }
}
