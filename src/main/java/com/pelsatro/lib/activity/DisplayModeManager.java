/*
 * Works out which of four display modes applies (VR, fullscreen, landscape or portrait) and tells
 * every registered IDisplayModeListener only when that mode changes. Requests made before ready is
 * set are just recorded. Once ready, they are applied by toggling the CardboardView's VR state or
 * the fullscreen flag. Every path ends in notifyDisplayModeChange, which derives the mode from the
 * current state rather than from the request itself.
 */
package com.pelsatro.lib.activity;

import android.view.Surface;
import android.view.Window;

import com.pelsatro.lib.activity.IDisplayModeListener.DisplayMode;
import com.pelsatro.lib.activity.IDisplayModeListener.RequestDisplayMode;
import com.google.vrtoolkit.cardboard.CardboardView;

public final class DisplayModeManager extends ListenerListT<IDisplayModeListener>
{
  private final Window window;

  /**
   * Starts at 0, which matches none of the DisplayMode constants (1 to 4), so the first
   * notifyDisplayModeChange always notifies.
   */
  int currentDisplayMode = 0;
  CardboardView cardboardView = null;
  boolean fullscreen = false;
  boolean vrInitialized = false;
  int requestedDisplayMode = RequestDisplayMode.UI;
  boolean ready = false;

  public DisplayModeManager(Window window)
  {
    this.window = window;
  }

  final void setFullscreen(boolean newVal)
  {
    fullscreen = newVal;
    notifyDisplayModeChange();
  }

  final void applyRequestedMode(int newMode)
  {
    boolean wantVrMode = (newMode == RequestDisplayMode.VR);
    // A UI request clears fullscreen, leaving portrait or landscape to the display rotation;
    // cardboardView must be set before this runs.
    fullscreen = (newMode == RequestDisplayMode.FULLSCREEN);

    // Immediately move to switch to VR/portrait/landscape mode
    if (cardboardView.getVRMode() != wantVrMode)
    {
      enableVrMode(wantVrMode);
    }
    else
    {
      notifyDisplayModeChange();
    }
  }

  final void enableVrMode(boolean enable)
  {
    cardboardView.setVRModeEnabled(enable);
    cardboardView.setVignetteEnabled(enable);
    cardboardView.setSettingsButtonEnabled(enable);

    // The CardboardView's onResume runs only on the first VR toggle, whether that toggle enables
    // or disables VR.
    if (!vrInitialized)
    {
      // Resume the CardboardView the first time the VR mode is set
      cardboardView.onResume();
      vrInitialized = true;
    }

    notifyDisplayModeChange();
  }

  public final int getDisplayModeFromDeviceState()
  {
    int newDisplayMode;

    // VR takes precedence over fullscreen, and both over the rotation; ROTATION_90 or ROTATION_270
    // gives LANDSCAPE, anything else PORTRAIT.
    if ((cardboardView != null) && cardboardView.getVRMode())
    {
      newDisplayMode = DisplayMode.VR;
    }
    else if (fullscreen)
    {
      newDisplayMode = DisplayMode.FULLSCREEN;
    }
    else
    {
      int rotation = window.getWindowManager().getDefaultDisplay().getRotation();
      newDisplayMode = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) ? DisplayMode.LANDSCAPE : DisplayMode.PORTRAIT;
    }

    return newDisplayMode;
  }

  public final void notifyDisplayModeChange()
  {
    int newDisplayMode = getDisplayModeFromDeviceState();
    if (currentDisplayMode != newDisplayMode)
    {
      currentDisplayMode = newDisplayMode;

      // Notify all callbacks
      for (IDisplayModeListener listener : listeners)
      {
        listener.onDisplayModeChanged(newDisplayMode);
      }
    }
  }

  /**
   * Changes the display mode of the user interface, or stores the request while the manager is not ready yet.
   */
  public final void requestDisplayMode(int requestedMode)
  {
    if (ready)
    {
      applyRequestedMode(requestedMode);
    }
    else
    {
      requestedDisplayMode = requestedMode;
    }
  }
}
