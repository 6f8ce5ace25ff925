/*
 * Holds the drag look-around state: the display mode and screen rotation reported through the
 * listeners it implements, the rotationX and rotationY offsets, the speeds and the play state.
 * resetPosition zeroes the rotation and pushes it into the Pipeline given at construction.
 */
package com.pelsatro.lib.graphics.cardboard;

import com.pelsatro.lib.activity.ControlsOrientationTracker;
import com.pelsatro.lib.activity.IDisplayModeListener;
import com.pelsatro.lib.vrmodules.player.PlayerState;

/**
 * The look-around by drag: the yaw and pitch (degrees) the player adds to the head's view, turned
 * by scrolls in the screen's rotation, or by auto-scroll for images.
 */
public final class ScrollRotationController implements IDisplayModeListener, ControlsOrientationTracker.Listener {
    public int displayMode;
    /** Surface rotation 0 to 3 of the controls, which decides the axis of a scroll. */
    public int screenRotation;
    /**
     * Writing rotationX or rotationY does not by itself reach the Pipeline; setScrollRotation must
     * be called, as resetPosition does.
     */
    public float rotationX;
    public float rotationY;
    /** Degrees per pixel scrolled. */
    public float scrollSpeed = 0.1f;
    public boolean autoScroll;
    /** Pixels a frame that auto-scroll adds. */
    public float autoScrollSpeed = 1f;
    public PlayerState.PlayState playState = PlayerState.PlayState.Idle;
    public final Pipeline rotationTarget;

    public ScrollRotationController(Pipeline pipeline) {
        rotationTarget = pipeline;
    }

    public void resetPosition() {
        rotationX = 0f;
        rotationY = 0f;
        // Pushing the zeroes right away stops the Pipeline from keeping the old offset until the
        // next setScrollRotation.
        rotationTarget.setScrollRotation(rotationX, rotationY);
    }

    @Override
    public void onDisplayModeChanged(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void onRotation(int orientation) {
        screenRotation = orientation;
    }
}
