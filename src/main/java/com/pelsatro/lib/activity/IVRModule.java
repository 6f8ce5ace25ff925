package com.pelsatro.lib.activity;

import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.graphics.cardboard.Pipeline;

/**
 * Modules also get display mode changes through IDisplayModeListener. BaseVRModule supplies empty
 * implementations.
 */
public interface IVRModule extends IDisplayModeListener
{
  /** Called every frame to draw. */
  void onDraw(Pipeline pipeline);

  /** Called every frame. Use delta to update positions, etc. */
  void onUpdate(Pipeline pipeline, float deltaInSeconds);

  /** Called when experience configuration is updated */
  void onVrExperienceUpdated(VrExperience vrExperience);

  /** Called when the Activity is being destroyed */
  void onDestroy();

  /** Called when the Activity is being resumed */
  void onResume();

  /** Called when the Activity is being paused */
  void onPause();
}
