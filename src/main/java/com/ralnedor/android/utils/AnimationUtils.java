/*
 * Static helpers that animate a view's alpha, translation, scale or layout height, and report
 * progress through the small callback interfaces declared here. The alpha fades and height changes
 * build a new animator per call. The ad and FAB helpers drive the per-view
 * ViewPropertyAnimatorCompat from ViewCompat.animate with the shared fast-out-slow-in
 * interpolator, and return it so callers can cancel it. In-animations set VISIBLE themselves.
 * Hiding after an out-animation is done by collapseHeight and animateFab, or left to the caller's
 * completion listener. animateFab picks the FAB direction from the view's current visibility.
 */
package com.ralnedor.android.utils;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.FZLog;

public class AnimationUtils
{

    /**
     * One stateless interpolator is shared by the ViewPropertyAnimatorCompat helpers; the
     * ObjectAnimator fades and ValueAnimator height changes keep their default interpolator.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Completion callback; when it is attached to an ObjectAnimator it also runs after a cancel,
     * because Animator.cancel() is followed by onAnimationEnd.
     */
    public interface OnAnimationCompleteListener
    {

        void animationComplete();
    }

    /**
     * Any Exception thrown by safeAnimationComplete is logged under the AnimationUtils tag instead
     * of escaping into the animator callback; Errors are not caught. animationComplete is final,
     * so subclasses can only supply safeAnimationComplete.
     */
    public abstract static class SafeOnAnimationCompleteListener implements OnAnimationCompleteListener
    {

        @Override
        public final void animationComplete()
        {
            try
            {
                safeAnimationComplete();
            }
            catch (final Exception ex)
            {
                FZLog.throwable(AnimationUtils.class.getSimpleName(), ex);
            }
        }

        public abstract void safeAnimationComplete();
    }

    public interface OnAnimationStartListener
    {

        void animationStart();
    }

    public interface OnAnimationCancelListener
    {

        void animationCancel();
    }

    /**
     * Fades from fully transparent to fully opaque over durationInMillis; alpha is forced to 0
     * first, so a view that was partly visible jumps before fading in.
     */
    public static void fadeIn(final View view, final int durationInMillis)
    {
        final ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeInAnimation.setDuration(durationInMillis);
        fadeInAnimation.addListener(new AnimatorListener()
        {
            @Override
            public final void onAnimationStart(Animator animation)
            {
            }

            @Override
            public final void onAnimationRepeat(Animator animation)
            {
            }

            @Override
            public final void onAnimationEnd(final Animator animation)
            {
            }

            @Override
            public final void onAnimationCancel(Animator animation)
            {
            }
        });
        fadeInAnimation.start();
    }

    /**
     * Fades from 1 to 0 in 200 ms and then calls the listener, which must not be null here. The
     * start value of 1 is forced, so a half-faded view first jumps to opaque.
     */
    @TargetApi(18)
    public static void fadeOutQuick(final View view, final OnAnimationCompleteListener onAnimationCompleteListener)
    {
        final ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOutAnimation.setDuration(200);
        // setAutoCancel exists only from API 18; with it, a later ObjectAnimator on the same view
        // and property cancels this one, and the listener still runs because a cancelled Animator
        // reports onAnimationEnd.
        if (DeviceInfo.isAboveOrEqualToApiLevel(18))
        {
            fadeOutAnimation.setAutoCancel(true);
        }
        fadeOutAnimation.addListener(new AnimatorListener()
        {
            @Override
            public final void onAnimationStart(Animator animation)
            {
            }

            @Override
            public final void onAnimationRepeat(Animator animation)
            {
            }

            @Override
            public final void onAnimationEnd(final Animator animation)
            {
                onAnimationCompleteListener.animationComplete();
            }

            @Override
            public final void onAnimationCancel(Animator animation)
            {
            }
        });
        fadeOutAnimation.start();
    }

    /**
     * Same fade as fadeOutQuick but 500 ms long and starting after preDelayMs; for preDelayMs =
     * 1000 the fade runs from 1 s to 1.5 s after the call, then the listener, which must not be
     * null, runs. The animator is returned so the caller can cancel it.
     */
    @TargetApi(18)
    public static Animator fadeOutDelayed(final View view, final int preDelayMs,
            final OnAnimationCompleteListener onAnimationCompleteListener)

    {
        final ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setStartDelay(preDelayMs);
        if (DeviceInfo.isAboveOrEqualToApiLevel(18))
        {
            fadeOutAnimation.setAutoCancel(true);
        }
        fadeOutAnimation.addListener(new AnimatorListener()
        {
            @Override
            public final void onAnimationStart(Animator animation)
            {
            }

            @Override
            public final void onAnimationRepeat(Animator animation)
            {
            }

            @Override
            public final void onAnimationEnd(final Animator animation)
            {
                onAnimationCompleteListener.animationComplete();
            }

            @Override
            public final void onAnimationCancel(Animator animation)
            {
            }
        });
        fadeOutAnimation.start();
        return fadeOutAnimation;
    }

    /**
     * Fixed timing of a 250 ms delay then a 500 ms fade, so the listener runs about 750 ms after
     * the call; unlike the other fades, a null listener is allowed.
     */
    @TargetApi(18)
    public static Animator fadeOut(final View view, final OnAnimationCompleteListener onAnimationCompleteListener)
    {
        final ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOutAnimation.setDuration(500);
        if (DeviceInfo.isAboveOrEqualToApiLevel(18))
        {
            fadeOutAnimation.setAutoCancel(true);
        }
        fadeOutAnimation.setStartDelay(250);
        fadeOutAnimation.addListener(new AnimatorListener()
        {
            @Override
            public final void onAnimationStart(Animator animation)
            {
            }

            @Override
            public final void onAnimationRepeat(Animator animation)
            {
            }

            @Override
            public final void onAnimationEnd(final Animator animation)
            {
                if (onAnimationCompleteListener != null)
                {
                    onAnimationCompleteListener.animationComplete();
                }
            }

            @Override
            public final void onAnimationCancel(Animator animation)
            {
            }
        });
        fadeOutAnimation.start();
        return fadeOutAnimation;
    }

    /**
     * Slides the view down by its height, read once at call time: a view 120 px tall ends at
     * translationY 120, while one not yet laid out (height 0) does not move. All three callbacks
     * are optional, and visibility is left unchanged.
     */
    public static ViewPropertyAnimatorCompat animateAdOut(final View viewToAnimate, final OnAnimationStartListener onAnimationStartListener,
            final OnAnimationCancelListener onAnimationCancelListener, final OnAnimationCompleteListener onAnimationCompleteListener)
    {
        final ViewPropertyAnimatorCompat animation =
                ViewCompat.animate(viewToAnimate).translationY(viewToAnimate.getHeight()).setInterpolator(INTERPOLATOR)
                .setListener(new ViewPropertyAnimatorListener()
                {
                    @Override
                    public final void onAnimationStart(View view)
                    {
                        if (onAnimationStartListener != null)
                        {
                            onAnimationStartListener.animationStart();
                        }
                    }

                    @Override
                    public final void onAnimationCancel(View view)
                    {
                        if (onAnimationCancelListener != null)
                        {
                            onAnimationCancelListener.animationCancel();
                        }
                    }

                    @Override
                    public final void onAnimationEnd(View view)
                    {
                        if (onAnimationCompleteListener != null)
                        {
                            onAnimationCompleteListener.animationComplete();
                        }
                    }
                });
        animation.start();
        return animation;
    }

    /**
     * Makes the view visible before the slide back to translationY 0 so the movement is seen; the
     * new listener reports only completion.
     */
    public static ViewPropertyAnimatorCompat animateAdIn(final View viewToAnimate, final OnAnimationCompleteListener onAnimationCompleteListener)
    {
        viewToAnimate.setVisibility(View.VISIBLE);
        // The listener comes first: the slide cancels a running animateAdOut, whose end would hide the view again.
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(viewToAnimate)
                .setListener(new ViewPropertyAnimatorListener()
                {
                    @Override
                    public final void onAnimationStart(View view)
                    {

                    }

                    @Override
                    public final void onAnimationCancel(View view)
                    {
                    }

                    @Override
                    public final void onAnimationEnd(View view)
                    {
                        if (onAnimationCompleteListener != null)
                        {
                            onAnimationCompleteListener.animationComplete();
                        }
                    }
                }).translationY(0f).setInterpolator(INTERPOLATOR);
        animation.start();
        return animation;
    }

    /**
     * Shrinks the view to scale 0 while fading it to alpha 0, with optional callbacks; visibility
     * is left unchanged, which is why animateFab hides the view in its completion listener.
     */
    public static ViewPropertyAnimatorCompat animateFABOut(final View viewToAnimate, final OnAnimationStartListener onAnimationStartListener,
            final OnAnimationCancelListener onAnimationCancelListener, final OnAnimationCompleteListener onAnimationCompleteListener)
    {
        final ViewPropertyAnimatorCompat animation =
                ViewCompat.animate(viewToAnimate).scaleX(0f).scaleY(0f).alpha(0f).setInterpolator(INTERPOLATOR)
                .setListener(new ViewPropertyAnimatorListener()
                {
                    @Override
                    public final void onAnimationStart(View view)
                    {
                        if (onAnimationStartListener != null)
                        {
                            onAnimationStartListener.animationStart();
                        }
                    }

                    @Override
                    public final void onAnimationCancel(View view)
                    {
                        if (onAnimationCancelListener != null)
                        {
                            onAnimationCancelListener.animationCancel();
                        }
                    }

                    @Override
                    public final void onAnimationEnd(View view)
                    {
                        if (onAnimationCompleteListener != null)
                        {
                            onAnimationCompleteListener.animationComplete();
                        }
                    }
                });
        animation.start();
        return animation;
    }

    /**
     * Reverses animateFABOut back to scale 1 and alpha 1 after making the view visible.
     */
    public static ViewPropertyAnimatorCompat animateFABIn(final View viewToAnimate)
    {
        viewToAnimate.setVisibility(View.VISIBLE);
        // setListener(null) drops the listener an earlier animateFABOut left on this view's
        // animator, so its completion callback, which sets INVISIBLE under animateFab, cannot fire
        // at the end of this grow.
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(viewToAnimate).scaleX(1f).scaleY(1f).alpha(1f)
                .setInterpolator(INTERPOLATOR).setListener(null);
        animation.start();
        return animation;
    }

    /**
     * Returns the same animator so the call can sit inside an expression.
     */
    public static ObjectAnimator setInterpolator(ObjectAnimator animator, Interpolator interpolator)
    {
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * With out = true, a FAB that is VISIBLE or GONE is scaled out and then set INVISIBLE, while
     * an INVISIBLE one gets null. With out = false, a FAB that is not VISIBLE grows back in, while
     * a VISIBLE one gets null. Callers must handle the null return.
     */
    public static ViewPropertyAnimatorCompat animateFab(boolean out, final View fab)
    {
        if (out)
        {
            if (fab.getVisibility() != View.INVISIBLE)
            {
                return AnimationUtils.animateFABOut(fab, null, null, new AnimationUtils.OnAnimationCompleteListener()
                {
                    @Override
                    public void animationComplete()
                    {
                        fab.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
        else
        {
            if (fab.getVisibility() != View.VISIBLE)
            {
                return AnimationUtils.animateFABIn(fab);
            }
        }
        return null;
    }

    /**
     * Animates the layout height from its current value to 0 over 300 ms, then sets GONE; the view
     * must already have LayoutParams. The height stays a fixed 0 px rather than a wrap or match
     * flag, so showing it again needs growHeight or new params.
     */
    public static void collapseHeight(final View view)
    {
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(view.getHeight(), 0);
        // This one LayoutParams object is mutated each frame; setLayoutParams reapplies it so
        // every change triggers a new layout.
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator)
            {
                // setIntValues makes the animated value an Integer, so this unboxing cast holds.
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        valueAnimator.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationStart(final Animator animator)
            {
            }

            @Override
            public void onAnimationEnd(final Animator animator)
            {
                // Also reached after a cancel, since cancel() ends with onAnimationEnd, so a
                // collapse that is cut short still hides the view.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(final Animator animator)
            {
            }

            @Override
            public void onAnimationRepeat(final Animator animator)
            {
            }
        });

        valueAnimator.setDuration(300);

        valueAnimator.start();
    }

    /**
     * Height goes from 0 to finalHeight px in 300 ms and ends fixed at that pixel count, e.g. 240
     * px for finalHeight 240, not wrap_content.
     */
    public static void growHeight(final View view, final int finalHeight)
    {
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(0, finalHeight);
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator)
            {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        valueAnimator.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationStart(final Animator animator)
            {
                // VISIBLE is set when the animator begins rather than before start(), so a GONE
                // view appears together with the first height frames.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animator animator)
            {
            }

            @Override
            public void onAnimationCancel(final Animator animator)
            {
            }

            @Override
            public void onAnimationRepeat(final Animator animator)
            {
            }
        });

        valueAnimator.setDuration(300);

        valueAnimator.start();
    }

}
