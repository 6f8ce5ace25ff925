/*
 * Applies a visibility state to a slideshow holder when an animation ends, then drops the holder.
 * A later end callback therefore does nothing, and the listener stops referencing the holder.
 */
package com.ralnedor.android.slideshow;

import android.view.animation.Animation;

public class VisibilityAnimationListener implements Animation.AnimationListener {

    private final boolean isVisible;
    private SlideshowViewHolder holder;

    public VisibilityAnimationListener(final SlideshowViewHolder holder, final boolean isVisible) {
        this.holder = holder;
        this.isVisible = isVisible;
    }

    @Override
    public void onAnimationEnd(final Animation anim) {
        if (holder != null) {
            holder.setVisibility(isVisible);
            holder = null;
        }
    }

    @Override
    public void onAnimationRepeat(final Animation anim) { }

    @Override
    public void onAnimationStart(final Animation anim) { }
}
