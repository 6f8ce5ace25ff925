/*
 * Abstract target that records in gazedAt whether the gaze rests on it, set on enter and cleared
 * on leave.
 */
package com.pelsatro.lib.graphics.interactive;

/**
 * Base of the gaze targets: notes whether the gaze is on the target.
 */
public abstract class GazeTargetBase implements IGazeTarget {
    protected boolean gazedAt;

    @Override
    public void onGazeEnter() {
        gazedAt = true;
    }

    @Override
    public void onGazeLeave() {
        gazedAt = false;
    }
}
