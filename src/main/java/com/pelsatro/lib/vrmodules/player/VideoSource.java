/*
 * Implementers hand over the SurfaceTexture that receives the player's frames.
 */
package com.pelsatro.lib.vrmodules.player;

import android.graphics.SurfaceTexture;

/**
 * Where the player's picture goes: the texture the video or the image is drawn into.
 */
public interface VideoSource {
    SurfaceTexture getSurfaceTexture();
}
