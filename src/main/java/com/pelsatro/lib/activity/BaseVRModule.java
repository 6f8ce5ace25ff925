package com.pelsatro.lib.activity;

import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.graphics.cardboard.Pipeline;

/**
 * This class is an empty implementation of IVRModule where public function are
 * declared but do nothing nor call the super implementation.
 *
 * It is intended to be inherited from to reduce the number of lines required
 * for classes implementing IVRModule.
 */

public class BaseVRModule implements IVRModule
{
  /** Called every frame to draw. */
  @Override
  public void onDraw(Pipeline pipeline)
  {
  }

  /** Called every frame. Use delta to update positions, etc. */
  @Override
  public void onUpdate(Pipeline pipeline, float deltaInSeconds)
  {
  }

  /** Tells when the display mode (portrait, landscape, VR, etc.) has changed */
  @Override
  public void onDisplayModeChanged(int displayMode)
  {
  }

  /** Called when experience configuration is updated */
  @Override
  public void onVrExperienceUpdated(VrExperience vrExperience)
  {
  }

  /** Called when the Activity is being destroyed */
  @Override
  public void onDestroy()
  {
  }

  /** Called when the Activity is being resumed */
  @Override
  public void onResume()
  {
  }

  /** Called when the Activity is being paused */
  @Override
  public void onPause()
  {
  }
}
