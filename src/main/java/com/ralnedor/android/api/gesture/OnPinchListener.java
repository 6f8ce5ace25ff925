/*
 * Turns two-finger pinches on a view into discrete zoom-in and zoom-out callbacks for subclasses.
 * onTouch feeds each event to a ScaleGestureDetector that calls back into this same object.
 * onScaleBegin records the starting span. onScale compares the current span with a reference span,
 * fires onZoomOut when the fingers spread by more than the threshold or onZoomIn when they close
 * by more, and then moves the reference. isScaling decides whether onTouch consumes events, and it
 * stays true for a short delay after the pinch ends.
 */
package com.ralnedor.android.api.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public abstract class OnPinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener
{
    private static final String TAG = OnPinchListener.class.getSimpleName();

    /**
     * Milliseconds that onTouch keeps returning true after a pinch ends.
     */
    private static final long DELAY_AFTER_SCALE_END = 200;

    private final ScaleGestureDetector scaleGestureDetector;
    private final Context context;
    private final float threashold;

    private boolean isScaling = false;

    private float previousSpan;
    private float firstSpan;
    private View view;

    public OnPinchListener(final Context context, final float threashold)
    {
        this.scaleGestureDetector = new ScaleGestureDetector(context, this);
        this.context = context;
        this.threashold = threashold;
        this.isScaling = false;
    }

    public OnPinchListener(final Context context)
    {
        // Default threshold of 10 pixels of span change between zoom callbacks.
        this(context, 10.0f);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        if (view == null || !view.equals(v))
        {
            view = v;
        }
        
        try
        {
            event.getY();
        }
        catch (final Exception e)
        {
            Log.e(TAG, "Exception in OnPinchListener");
            e.printStackTrace();
            return false;
        }
        scaleGestureDetector.onTouchEvent(event);

        return isScaling;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector)
    {
        float span = detector.getCurrentSpan();

        // Example with threshold 10: a reference of 200 and a span of 215 fire onZoomOut and move
        // the reference to 215; a later span of 204 fires onZoomIn.
        if (span - firstSpan > threashold)
        {
            onZoomOut();
            firstSpan = span;
        }
        else if (firstSpan - span > threashold)
        {
            onZoomIn();
            firstSpan = span;
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector)
    {
        previousSpan = detector.getCurrentSpan();
        firstSpan = previousSpan;
        isScaling = true;

        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector)
    {
        Runnable endCallback = new Runnable()
        {
            @Override
            public void run()
            {
                isScaling = false;
            }
        };
        
        // Posts on the view captured in onTouch, so the delayed reset needs onTouch to have run
        // first.
        view.postDelayed(endCallback, DELAY_AFTER_SCALE_END);
    }

    public abstract void onZoomIn();

    public abstract void onZoomOut();
}
