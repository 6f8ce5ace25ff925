/*
 * Holds a panel's x, alpha and scale and hands them to apply. animateTransform eases alpha and
 * scale linearly from their current values to the targets as update is called each frame, while x
 * stays put. setTransform jumps straight to a transform and cancels any animation in progress
 * without calling the listener.
 */
package com.pelsatro.lib.vrmodules.player;

/**
 * Moves, fades and scales a panel of the player, at once or animated over half a second. An
 * animation that hides the panel tells the listener once it ends.
 */
public abstract class PlayerNodeController {
    static final float DURATION_SEC = 0.5f;

    private final PlayerListener listener;
    private float x;
    private float alpha = 1f;
    private float scale = 1f;
    private float fromAlpha, toAlpha, fromScale, toScale;
    /**
     * A progress of 1 means idle; animateTransform sets it to 0.
     */
    private float progress = 1f;
    private boolean hideOnEnd;

    protected PlayerNodeController(PlayerListener listener) {
        this.listener = listener;
    }

    /** Shows the panel at x with this alpha and scale. */
    protected abstract void apply(float x, float alpha, float scale);

    public void setTransform(float x, float alpha, float scale) {
        this.x = x;
        this.alpha = alpha;
        this.scale = scale;
        progress = 1f;
        apply(x, alpha, scale);
    }

    public void animateTransform(float alpha, float scale, boolean hideOnEnd) {
        fromAlpha = this.alpha;
        fromScale = this.scale;
        toAlpha = alpha;
        toScale = scale;
        this.hideOnEnd = hideOnEnd;
        progress = 0f;
    }

    public void update(float deltaSec) {
        if (progress >= 1f) {
            return;
        }
        // With 0.1 s frames, progress gains 0.2 per call and ends on the fifth; min keeps it from
        // overshooting, so it lands exactly on 1.
        progress = Math.min(1f, progress + deltaSec / DURATION_SEC);
        alpha = fromAlpha + (toAlpha - fromAlpha) * progress;
        scale = fromScale + (toScale - fromScale) * progress;
        apply(x, alpha, scale);
        // Runs once, since the next update returns at the top.
        if (progress == 1f && hideOnEnd) {
            listener.onHide();
        }
    }
}
