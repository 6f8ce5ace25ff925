package com.pelsatro.lib.activity;

/**
 * DisplayMode and RequestDisplayMode number differently, e.g. FULLSCREEN is 3 in one and 2 in the
 * other, so values must not be mixed.
 */
public interface IDisplayModeListener
{
  /** Contains values which describe the display mode */
  final class DisplayMode
  {
    /**
     * Holds constants only.
     */
    protected DisplayMode() {}

    // Everything is in portrait mode
    public static final int PORTRAIT = 1;

    // The device is in landscape orientation
    public static final int LANDSCAPE = 2;

    // Everything is being hidden as if in full-screen
    public static final int FULLSCREEN = 3;

    // The video is being displayed with the CardboardView
    public static final int VR = 4;
  }

  /** Contains values which can be passed to signal what display mode is desired */
  final class RequestDisplayMode
  {
    protected RequestDisplayMode() {}

    // Like portrait or landscape
    public static final int UI = 1;

    // Like fullscreen
    public static final int FULLSCREEN = 2;

    // Like VR
    public static final int VR = 3;
  }

  /** Called when the display mode has been changed */
  void onDisplayModeChanged(int displayMode);
}
