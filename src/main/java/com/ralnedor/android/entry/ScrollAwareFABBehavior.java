/*
 * Moves and shows or hides a floating button inside a CoordinatorLayout. It keeps the button above
 * the ad frame by declaring a dependency on that frame. Whenever the frame changes, the button's
 * translationY is animated either to 0 or to minus the frame's height, depending on the frame's
 * adAvailable and scrollVisibility flags. Separately, nested vertical scrolls hide the button on a
 * downward scroll and show it on an upward scroll. While a hide is running, a private isAnimating
 * flag, set by three static listener classes, blocks another hide from starting.
 */
package com.ralnedor.android.entry;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.fuzz.android.device.DeviceInfo;
import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.AdFrame;
import com.ralnedor.android.utils.AnimationUtils;

/**
 * This class is a Coordinator Behavior for the FloatingActionButton. It depends on the ad frame and moves the
 * button along with it, and it shows/hides the button whenever the user scrolls up or down.
 */
public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Only the nested listener classes below write this; each one holds a reference to this
     * behavior.
     */
    private boolean isAnimating = false;

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) signature to create the behavior from a
     * layout attribute.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Matching on the ad frame's view id makes CoordinatorLayout call onDependentViewChanged
        // each time that view changes.
        return dependency.getId() == R.id.adFrame;
    }

    @TargetApi(18)
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The id match alone does not guarantee the type, so the flags are read only after this
        // cast check.
        if (!(dependency instanceof AdFrame)) {
            return false;
        } else {
            // True when the ad is unavailable, or available but hidden; in both cases the button
            // drops back to translationY 0.
            if ((!((AdFrame) dependency).scrollVisibility && ((AdFrame) dependency).adAvailable) || !((AdFrame) dependency).adAvailable) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(child, "translationY", new float[]{child.getTranslationY(), 0});
                // setAutoCancel exists from API 18. With it, a new animator on the same target and
                // property cancels the running one, so quick dependency changes do not stack
                // animations.
                if (DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                    objectAnimator.setAutoCancel(true);
                }
                // A 500 ms delay plus 500 ms duration, so the button settles about one second
                // after the ad changes.
                objectAnimator.setStartDelay(500);
                objectAnimator.setDuration(500);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator.start();
                return true;
            } else if (((AdFrame) dependency).scrollVisibility && ((AdFrame) dependency).adAvailable) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(child, "translationY", new float[]{child.getTranslationY(), -dependency.getHeight()});
                if (DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                    objectAnimator.setAutoCancel(true);
                }
                objectAnimator.setStartDelay(500);
                objectAnimator.setDuration(500);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator.start();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // The hide starts only for a downward scroll over 15 px while the button is VISIBLE and no
        // hide is running.
        if (dyConsumed > 15 && !isAnimating && child.getVisibility() == View.VISIBLE) {
            AnimationUtils.animateFABOut(
                    child,
                    new FABAnimationStartListener(this),
                    new FABAnimationCancelListener(this),
                    new FABAnimationCompleteListener(this, child));
        }

        // The show path does not check isAnimating. It depends on the INVISIBLE state that only
        // the hide's completion listener sets.
        if (dyConsumed < -15 && child.getVisibility() == View.INVISIBLE) {
            AnimationUtils.animateFABIn(child);
        }
    }

    /**
     * Static nested listeners hold an explicit reference to the behavior, so each one can write
     * the private isAnimating flag.
     */
    private static final class FABAnimationStartListener implements AnimationUtils.OnAnimationStartListener {

        private ScrollAwareFABBehavior scrollAwareFABBehavior; // NOPMD

        public FABAnimationStartListener(final ScrollAwareFABBehavior scrollAwareFABBehavior) {
            this.scrollAwareFABBehavior = scrollAwareFABBehavior;
        }

        @Override
        public void animationStart() {
            this.scrollAwareFABBehavior.isAnimating = true;
        }
    }

    private static final class FABAnimationCancelListener implements AnimationUtils.OnAnimationCancelListener {

        private ScrollAwareFABBehavior scrollAwareFABBehavior; // NOPMD

        public FABAnimationCancelListener(final ScrollAwareFABBehavior scrollAwareFABBehavior) {
            this.scrollAwareFABBehavior = scrollAwareFABBehavior;
        }

        @Override
        public void animationCancel() {
            this.scrollAwareFABBehavior.isAnimating = false;
        }
    }

    /**
     * Sets the flag and the button visibility together. INVISIBLE is the state the upward-scroll
     * branch checks before it shows the button again.
     */
    private static final class FABAnimationCompleteListener implements AnimationUtils.OnAnimationCompleteListener {

        private ScrollAwareFABBehavior scrollAwareFABBehavior; // NOPMD
        private View view;

        public FABAnimationCompleteListener(final ScrollAwareFABBehavior scrollAwareFABBehavior, View button) {
            this.scrollAwareFABBehavior = scrollAwareFABBehavior;
            this.view = button;
        }

        @Override
        public void animationComplete() {
            this.scrollAwareFABBehavior.isAnimating = false;
            this.view.setVisibility(View.INVISIBLE);
        }
    }

}
