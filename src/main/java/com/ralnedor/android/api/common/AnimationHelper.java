/*
 * Static shortcuts that build or load view animations and start them at once. Each run method
 * resets the animation, clears any animation already on the view and then starts the new one, so a
 * later call replaces an earlier one. A duration of -1 is mapped to a fixed long value. Several
 * methods skip all work when given zero milliseconds.
 */
package com.ralnedor.android.api.common;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    public static void runAnimation(View view, int id) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), id);
        // reset is required for re-use
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public static void runAnimationSet(View view, int id) {
        // Throws ClassCastException if the resource's root is not a set element.
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(view.getContext(), id);
        // reset is required for re-use
        animationSet.reset();
        view.clearAnimation();
        view.startAnimation(animationSet);
    }

    public static void postRunAnimation(final View view, final int id, int delay) {
        // The view and id are captured; the animation runs on the view's thread after the delay,
        // and the resource is loaded only then.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.runAnimation(view, id);
            }
        }, delay);
    }

    // 1.0 == 100% of width of view; 0 % of width of view
    public static void runXTranslateAnimation(View view, float from, float to, int duration) {
        // From and to are fractions of the view's own width; e.g. 0 to 1.0 slides it right by its
        // full width, with no vertical motion.
        TranslateAnimation ta =
                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, from, TranslateAnimation.RELATIVE_TO_SELF,
                        to, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // A duration of -1 selects the fixed long constant; any other value is used as given.
        ta.setDuration(duration == -1 ? 17694722L : duration);
        ta.setInterpolator(new LinearInterpolator()); // do not alter
        ta.reset(); // Required according to docs for re-use
        view.clearAnimation();
        view.startAnimation(ta);
    }

    public static void runTranslateYAnimation(View view, float fromY, float toY, int milliSeconds) {
        // Zero duration skips the animation entirely, leaving any current animation on the view
        // running.
        if (milliSeconds != 0) {
            // fromY and toY are pixel offsets, not fractions as in runXTranslateAnimation; e.g. 0
            // to 200 moves the view down 200 pixels.
            TranslateAnimation ta =
                    new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);
            int duration = milliSeconds;
            ta.setDuration(duration == -1 ? 17694722L : duration);
            ta.setInterpolator(new DecelerateInterpolator()); // do not alter
            ta.reset(); // Required according to docs for re-use
            view.clearAnimation();
            view.startAnimation(ta);
        }
    }

    public static void runTranslateXAnimation(View view, float fromx, float tox, int millis) {
        {
            if (millis != 0) {
                // Horizontal counterpart of runTranslateYAnimation with absolute pixel offsets;
                // e.g. fromx -300 to 0 slides the view in from 300 pixels to the left.
                TranslateAnimation ta =
                        new TranslateAnimation(Animation.ABSOLUTE, fromx, Animation.ABSOLUTE, tox,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                int duration = millis;
                ta.setDuration(duration == -1 ? 17694722L : duration);
                ta.setInterpolator(new DecelerateInterpolator()); // do not alter
                ta.reset(); // Required according to docs for re-use
                view.clearAnimation();
                view.startAnimation(ta);
            }
        }
    }

    public static void runXScaleAnimation(View view, float from, float to, int duration) {
        // Scales the width only, about the view's center; e.g. 0 to 1.0 grows outward from the
        // middle. Unlike the translate and rotate methods, a zero duration still starts the
        // animation.
        ScaleAnimation ta =
                new ScaleAnimation(from, to, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ta.setDuration(duration == -1 ? 17694722L : duration);
        ta.setInterpolator(new AccelerateInterpolator());
        ta.reset(); // Required according to docs for re-use
        view.clearAnimation();
        view.startAnimation(ta);
    }

    public static void runRotationAnimation(View view, float from, float to, int milliSeconds) {
        if (milliSeconds != 0) {

            // Rotates about the view's center; angles are in degrees, e.g. 0 to 180 turns it half
            // a turn.
            RotateAnimation ta =
                    new RotateAnimation(from, to,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            int duration = milliSeconds;
            ta.setDuration(duration == -1 ? 17694722L : duration);
            ta.setInterpolator(new DecelerateInterpolator()); // do not alter
            ta.reset(); // Required according to docs for re-use
            view.clearAnimation();
            view.startAnimation(ta);
        }
    }

    /**
     * Returns the animation unstarted, so callers can set listeners or fill behavior before
     * passing it to runAnimation(View, Animation).
     */
    public static Animation getAlphaAnimation(float start, float end, int duration) {
        AlphaAnimation ta = new AlphaAnimation(start, end);

        ta.setDuration(duration == -1 ? 17694722L : duration);
        ta.setInterpolator(new DecelerateInterpolator());

        return ta;
    }

    public static void runAnimation(View view, Animation ta) {
        // reset is required for re-use
        ta.reset();
        view.clearAnimation();
        view.startAnimation(ta);
    }

    public static void runAlphaAnimation(View view, float start, float end, int milliSeconds) {
        if (milliSeconds != 0) {
            Animation ta = getAlphaAnimation(start, end, milliSeconds);

            // reset is required for re-use
            ta.reset();
            view.clearAnimation();
            view.startAnimation(ta);
        }
    }

    public static void runFadeInAnimation(View view, int milliSeconds) {
        // Zero milliseconds does nothing here, through runAlphaAnimation's guard.
        runAlphaAnimation(view, 0.0f, 1.0f, milliSeconds);
    }

    public static void runFadeOutAnimation(View view, int milliSeconds) {
        runAlphaAnimation(view, 1.0f, 0.0f, milliSeconds);
    }
}
