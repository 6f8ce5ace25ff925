package com.pelsatro.lib.activity;

import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.scene.Scene;
import com.pelsatro.lib.graphics.scene.collada.sax.ColladaLoader;

/**
 * A VRModule which simply renders a {@link Scene} into the current GL
 * context upon each requested update.
 *
 */
public class SceneVRModule extends BaseVRModule {
  // The scene which we are rendering into VR
  public Scene scene = null;
  // Build the module without a scene; the scene is set later
  public SceneVRModule() {}
  // Build the module from a collada file in assets
  public SceneVRModule(VRContext context, String colladaPath) {
    // Loads the whole file at construction and keeps only its default scene.
    scene = ColladaLoader.loadFromAssets(context.appContext, colladaPath)
        .getDefaultScene(context);
  }
  // Draw the scene into the current openGL context
  @Override
  public final void onDraw(Pipeline pipeline) {
    // With the no-argument constructor, scene must be assigned before drawing or updating, because
    // both methods call into it.
    scene.draw(pipeline);
  }
  // Update the scene based on the passed time delta
  @Override
  public void onUpdate(Pipeline pipeline, float tpf) {
    scene.update(tpf);
  }
}
