/*
 * A SceneVRModule subclass for the player, constructed from an activity and a VR context.
 */
package com.pelsatro.lib.vrmodules.player;

import android.app.Activity;

import com.pelsatro.lib.activity.SceneVRModule;
import com.pelsatro.lib.graphics.cardboard.VRContext;

/**
 * A module for a scene of the player's own; its scene is set once there is one to show.
 */
public final class SceneModule extends SceneVRModule {
    public SceneModule(Activity activity, VRContext vrContext) {
    }
}
