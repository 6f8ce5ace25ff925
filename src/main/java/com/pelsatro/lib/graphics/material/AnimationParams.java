package com.pelsatro.lib.graphics.material;

import com.pelsatro.lib.graphics.cardboard.Texture;
import com.pelsatro.lib.graphics.scene.animation.IAnimation;

/**
 * Sprite-sheet animation over a texture grid. frameIndex advances by one on each update and wraps
 * at frameCount.
 */
public final class AnimationParams implements IAnimation {

    /**
     * Animation frame index
     */
    public int frameIndex = 0;
    /**
     * Number of frames in the animation
     */
    public final int frameCount;
    /**
     * Number of frame columns in texture. Used to calculate the row index.
     */
    public final int columns;
    /**
     * U scale of a single frame in the texture
     */
    public final float uScale;
    /**
     * V scale of a single frame in the texture
     */
    public final float vScale;

    /**
     * Setup animation frames based in texture information.
     */
    public AnimationParams(Texture texture, int framew, int frameh, int frameCount) {
        this(framew, frameh, (int) texture.getSizeInPixels().x, (int) texture.getSizeInPixels().y, frameCount);
    }

    private AnimationParams(int framew, int frameh, int texw, int texh, int frameCount) {
        // Each frame's size as a fraction of the texture. For example, a 128-pixel frame in a
        // 512-pixel texture gives 0.25.
        this.uScale = (float) framew / (float) texw;
        this.vScale = (float) frameh / (float) texh;

        this.frameCount = frameCount;
        // Integer division drops partial columns. A 500-pixel texture with 128-pixel frames gives
        // 3 columns.
        this.columns = texw / framew;
    }

    @Override
    public final void onUpdate() {
        // Wraps to 0 after the last frame: with 8 frames, index 7 goes to 0. A frameCount of 0
        // makes this throw ArithmeticException.
        frameIndex = (frameIndex + 1) % frameCount;
    }
}
