/*
 * Wraps a video player and, when a touch lands where it may seek in the player's controls, stops
 * ancestors from intercepting the gesture and turns off swiping in an ActivatableViewPager seven
 * levels up. Release, cancel or an outside touch re-enables both. Subclasses choose the rule
 * through getType and report player state through videoIsLoaded and controllsOnscreen. A move that
 * is more vertical than horizontal hands interception back to ancestors.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.utils.ResourceUtils;
import com.ralnedor.android.utils.ViewUtils;

/**
 * Container for a video player that keeps an ancestor ActivatableViewPager
 * from swiping while a touch may be seeking in the player's controls.
 */

public abstract class SeekSafeContainer extends RelativeLayout {
    /**
     * Coordinates of the last down event, kept so later moves can measure their direction.
     */
    float downX;
    float downY;

    public SeekSafeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                switch (getType()) {
                    case Type.VIDIBLE:
                        if (videoIsLoaded() && controllsOnscreen()) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            enableViewPager(false);
                        }
                        // Each down branch dispatches and returns itself, so the down case never
                        // falls through into the up handling.
                        return super.dispatchTouchEvent(ev);
                    case Type.YOUTUBE:
                        // touches away from the 15dp screen edges may land on the player controls
                        if (videoIsLoaded() && downX > ResourceUtils.intToDp(getContext(), 15) && downX < ViewUtils.getScreenWidth() - ResourceUtils.intToDp(getContext(), 15)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            enableViewPager(false);
                        }
                        return super.dispatchTouchEvent(ev);
                    default:
                        return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Undoes both blocks at the end of a gesture so the next gesture starts with
                // swiping and interception allowed.
                getParent().requestDisallowInterceptTouchEvent(false);
                enableViewPager(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // if user is scrolling up and down we can't save him from the possibility
                // of accidentally seeking
                if (Math.abs(downY - ev.getY()) > Math.abs(downX - ev.getX())) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing when no pager is found, so containers outside a pager still work.
     */
    private void enableViewPager(boolean enable) {
        final ActivatableViewPager activatableViewPager = getViewPager();
        if (activatableViewPager != null) {
            activatableViewPager.setIsSwipingAllowed(enable);
        }
    }

    private ActivatableViewPager getViewPager() {
        try {
            // Exactly seven levels up; a shallower or non-View parent chain throws, which is
            // caught and logged, returning null.
            final View vidible = (View) getParent().getParent().getParent().getParent().getParent().getParent().getParent();
            if (vidible instanceof ActivatableViewPager) {
                return (ActivatableViewPager) vidible;
            }
        } catch (Exception e) {
            FZLog.throwable(SeekSafeContainer.class.getSimpleName(), e);
        }
        return null;
    }

    public abstract int getType();

    public abstract boolean videoIsLoaded();

    public abstract boolean controllsOnscreen();

    /**
     * Values for getType; any other value gets no blocking on down.
     */
    protected static final class Type {
        public static final int VIDIBLE = 1;
        public static final int YOUTUBE = 2;

        protected Type() {
        }
    }
}
