/*
 * Adds a way to set the support switch's checked state without the thumb animation, by calling two
 * of the parent's private methods through reflection, looked up once for each instance.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.fuzz.android.util.FZLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SwitchCompatFix extends SwitchCompat {

    private Method methodCancelPositionAnimator = null;

    private Method methodSetThumbPosition = null;

    public SwitchCompatFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHack();
    }

    public SwitchCompatFix(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHack();
    }

    public SwitchCompatFix(Context context) {
        super(context);
        initHack();
    }

    /**
     * If either lookup fails, the error is logged and that field stays null, so
     * setCheckedNoAnimation then behaves like a plain setChecked.
     */
    private void initHack() {
        try {
            methodCancelPositionAnimator = SwitchCompat.class.getDeclaredMethod("cancelPositionAnimator");
            methodSetThumbPosition = SwitchCompat.class.getDeclaredMethod("setThumbPosition", float.class);
            methodCancelPositionAnimator.setAccessible(true);
            methodSetThumbPosition.setAccessible(true);
        } catch (NoSuchMethodException e) {
            FZLog.throwable(SwitchCompatFix.class.getSimpleName(), e);
        }
    }

    /**
     * Sets the checked state and moves the thumb to its final position without animating.
     */
    public final void setCheckedNoAnimation(final boolean checked) {
        super.setChecked(checked);
        // Reads the state back after super.setChecked and uses it, not the argument, to pick the
        // thumb position: 1 when checked, 0 when not.
        final boolean isChecked = isChecked();

        try {
            if (methodCancelPositionAnimator != null && methodSetThumbPosition != null) {
                // The running position animation is cancelled first, so it cannot move the thumb
                // after the position is set directly.
                methodCancelPositionAnimator.invoke(SwitchCompatFix.this);
                methodSetThumbPosition.invoke(SwitchCompatFix.this, isChecked ? 1 : 0);
            }
        } catch (final IllegalAccessException e) {
            FZLog.throwable(SwitchCompatFix.class.getSimpleName(), e);
        } catch (final InvocationTargetException e) {
            FZLog.throwable(SwitchCompatFix.class.getSimpleName(), e);
        }
    }
}
