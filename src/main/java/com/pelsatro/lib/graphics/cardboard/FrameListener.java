/*
 * Callback pair for a video material's SurfaceTexture: one when it is created, one when it is
 * released.
 */
package com.pelsatro.lib.graphics.cardboard;

import android.graphics.SurfaceTexture;

/**
 * Told when a video material has made the texture the picture goes to, and when it lets it go.
 */
public interface FrameListener {
    void onSurfaceTexture(SurfaceTexture surfaceTexture);

    void onRelease();
}
