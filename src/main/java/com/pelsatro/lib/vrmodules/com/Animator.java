/*
 * A linear tween driven by the caller's frame loop: animate stores the range and emits the start
 * value, each update adds deltaSec and emits the interpolated value, and elapsed = -1 marks the
 * animator idle.
 */
package com.pelsatro.lib.vrmodules.com;

/**
 * Moves one value from a start to an end over a fixed time, handing each step to its target.
 */
public final class Animator {
    static final float DURATION_SEC = 0.4f;

    public interface Target {
        void onAnimate(Animator animator, float value);
    }

    private float from;
    private float to;
    private float elapsed = -1f;
    private Target target;

    public void animate(float from, float to, Target target) {
        this.from = from;
        this.to = to;
        this.target = target;
        elapsed = 0f;
        target.onAnimate(this, from);
    }

    public void update(float deltaSec) {
        if (elapsed < 0f) {
            return;
        }
        // Clamping makes the last update land exactly on to; for example, from 0 to 1 with deltas
        // of 0.3 and 0.3 gives 0.75, then 1.0.
        elapsed = Math.min(DURATION_SEC, elapsed + deltaSec);
        float value = from + (to - from) * elapsed / DURATION_SEC;
        // Idle is set before the callback, so isRunning already reads false when the target gets
        // the final value; CarouselCard relies on this to apply its target scale.
        if (elapsed >= DURATION_SEC) {
            elapsed = -1f;
        }
        target.onAnimate(this, value);
    }

    public boolean isRunning() {
        return elapsed >= 0f;
    }

    public void stop() {
        elapsed = -1f;
    }
}
