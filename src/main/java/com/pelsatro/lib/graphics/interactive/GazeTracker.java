/*
 * Tracks the current gaze target and the time the gaze has rested on it. setCurrent swaps targets
 * with leave and enter calls. update adds frame time and clicks once the target's gaze time is
 * reached.
 */
package com.pelsatro.lib.graphics.interactive;

/**
 * The target the gaze rests on. A target that keeps the gaze for its gaze time (GazeTimed) is
 * clicked, again after each further gaze time if it is repeatable.
 */
public final class GazeTracker {
    public interface GazeTimed {
        float getGazeTimeInSec();
    }

    public boolean gazed;
    IGazeTarget current;
    /**
     * Seconds on the current target. -1 marks a non-repeatable target already clicked, so update
     * does nothing more until the target changes.
     */
    private float gazeSec;

    void setCurrent(IGazeTarget target) {
        // The same target again keeps its time, so a steady gaze keeps counting.
        if (target == current) {
            return;
        }
        if (current != null) {
            current.onGazeLeave();
        }
        current = target;
        gazeSec = 0f;
        if (target != null) {
            target.onGazeEnter();
        }
    }

    public void onGazeLost() {
        setCurrent(null);
        gazed = false;
    }

    void update(float deltaSec) {
        // Needs gazed set as well. With a gaze time of 2 seconds at 60 frames a second, about 120
        // updates pass before the click.
        if (!gazed || !(current instanceof GazeTimed) || gazeSec < 0f) {
            return;
        }
        gazeSec += deltaSec;
        if (gazeSec >= ((GazeTimed) current).getGazeTimeInSec() && current.isClickable()) {
            current.onClick();
            gazeSec = current.isRepeatable() ? 0f : -1f;
        }
    }
}
