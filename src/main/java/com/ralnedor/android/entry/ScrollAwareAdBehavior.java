/*
 * Hides the ad frame when content scrolls down and brings it back when content scrolls up, driven
 * by nested vertical scroll events from CoordinatorLayout. Two flags on the frame gate each move:
 * adAvailable must be true, and scrollVisibility records which way the ad last moved. A local
 * isAnimating flag, changed by the animation listeners, stops a new move from starting while one
 * is running.
 */
package com.ralnedor.android.entry;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.base.widget.AdFrame;
import com.ralnedor.android.utils.AnimationUtils;
import com.ralnedor.android.utils.NetworkUtils;

/**
 * This class is a Coordinator Behavior for the {@link AdFrame}. It hides the ad when the user scrolls down
 * and shows it again when the user scrolls up, as long as an ad is available.
 */
public class ScrollAwareAdBehavior extends CoordinatorLayout.Behavior<AdFrame> { // NOPMD

    /**
     * Package-private and changed from the animation callbacks; while it is true, both scroll
     * branches do nothing.
     */
    boolean isAnimating = false;

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) signature to create the behavior from a
     * layout attribute; no state is read from it.
     */
    public ScrollAwareAdBehavior(Context context, AttributeSet attrs) {  }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AdFrame child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only a purely vertical axis mask is claimed here. A mask with more than one axis set
        // falls through to the superclass.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final AdFrame child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        if (child != null) {
            // A downward scroll of more than 15 px hides the ad. For example, dyConsumed 20 with
            // the ad available, shown, and idle starts the hide animation; dyConsumed 10 does
            // nothing.
            if (dyConsumed > 15 && !isAnimating && child.adAvailable && child.scrollVisibility) {
                FZLog.d(ScrollAwareAdBehavior.class.getSimpleName(), "animateOut()");
                // Cleared before the animation starts, so the next scroll event no longer finds
                // the ad marked as shown and does not start a second hide.
                child.scrollVisibility = false;
                AnimationUtils.animateAdOut(
                        child,
                        new AnimationUtils.OnAnimationStartListener() {
                            @Override
                            public void animationStart() {
                                isAnimating = true;
                            }
                        },
                        new AnimationUtils.OnAnimationCancelListener() {
                            @Override
                            public void animationCancel() {
                                isAnimating = false;
                            }
                        },
                        new AnimationUtils.OnAnimationCompleteListener() {
                            @Override
                            public void animationComplete() {
                                // The frame only becomes INVISIBLE once the animation finishes.
                                // The cancel path resets isAnimating and nothing else.
                                child.setVisibility(View.INVISIBLE);
                                isAnimating = false;
                            }
                        });
            }

            // The reverse case: an upward scroll of more than 15 px (dyConsumed -20, say) while
            // the ad is marked hidden.
            if (dyConsumed < -15 && !isAnimating && child.adAvailable && !child.scrollVisibility) {
                FZLog.d(ScrollAwareAdBehavior.class.getSimpleName(), "animateIn()");
                // With no connection nothing changes, scrollVisibility stays false, and a later
                // upward scroll tries again.
                if (NetworkUtils.haveNetworkConnection()) {
                    // Made visible first because the hide path left it INVISIBLE, and the show
                    // animation would not be seen otherwise.
                    child.setVisibility(View.VISIBLE);
                    child.scrollVisibility = true;
                    // Set right away here, unlike the hide path, where the start listener sets it.
                    isAnimating = true;
                    AnimationUtils.animateAdIn(
                            child,
                            new AnimationUtils.OnAnimationCompleteListener() {
                                @Override
                                public void animationComplete() {
                                    isAnimating = false;
                                }
                            });
                }
            }
        }
    }
}
