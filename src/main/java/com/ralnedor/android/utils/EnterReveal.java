/*
 * Runnable that hides a view with an exit animation chosen by API level and then sets it GONE. It
 * holds the view weakly, so a pending run does not keep the view alive. The circle's centre and
 * start radius come from static fields that callers must set before it runs.
 */
package com.ralnedor.android.utils;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.fuzz.android.device.DeviceInfo;
import com.ralnedor.android.R;

import java.lang.ref.WeakReference;

public final class EnterReveal extends SafeRunnable
{
    /**
     * Shared by every instance: a pending EnterReveal uses whatever values were written last. cx
     * and cy are in the view's own coordinates, as createCircularReveal expects.
     */
    public static int startRadius;
    public static int cx;
    public static int cy;

    private WeakReference<View> viewWeakReference;

    public EnterReveal(final View view)
    {
        viewWeakReference = new WeakReference<View>(view);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void safeRun() throws Throwable
    {
        // Lollipop or later with the view attached shrinks a circle from startRadius to 0; API 19
        // and 20 fade out through AnimationUtils.fadeOut, about 750 ms. Anything else, including a
        // detached view, goes straight to GONE. The attached check matters because
        // createCircularReveal fails on a detached view, and isAttachedToWindow exists only from
        // API 19.
        if (DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.LOLLIPOP) && viewWeakReference.get() != null
            && viewWeakReference.get().isAttachedToWindow())
        {
            final Animator reveal = ViewAnimationUtils.createCircularReveal(viewWeakReference.get(), cx, cy, startRadius, 0.0f);
            reveal.addListener(new Animator.AnimatorListener()
            {
                @Override
                public final void onAnimationStart(Animator animation)
                {
                }

                @Override
                public final void onAnimationEnd(final Animator animation)
                {
                    // The view may have been collected while the circle ran, hence the re-check.
                    if (viewWeakReference.get() != null)
                    {
                        viewWeakReference.get().setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public final void onAnimationRepeat(Animator animation)
                {

                }
            });
            reveal.start();
        }
        else if (DeviceInfo.isAboveOrEqualToApiLevel(19) && viewWeakReference.get() != null && viewWeakReference.get().isAttachedToWindow())
        {
            AnimationUtils.fadeOut(viewWeakReference.get(), new AnimationUtils.SafeOnAnimationCompleteListener()
            {
                @Override
                public void safeAnimationComplete()
                {
                    // Anything thrown here, including when the view has been collected, is caught
                    // and logged by SafeOnAnimationCompleteListener.
                    viewWeakReference.get().setVisibility(View.GONE);

                }
            });

        }
        else
        {
            if (viewWeakReference.get() != null)
            {
                viewWeakReference.get().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the value stored under the tag_enter_reveal_pending key; nothing in this class sets
     * or reads that tag.
     */
    public static void reset(final View view)
    {
        view.setTag(R.id.tag_enter_reveal_pending, null);
    }
}
