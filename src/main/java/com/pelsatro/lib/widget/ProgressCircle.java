/*
 * Draws a circular progress indicator: a full shadowed ring in a base colour, overlaid by an arc
 * in a progress colour whose sweep is progress/max of a full turn, starting at the top. Every
 * constructor sets progress 0 and max 100 and calls init, which resolves colours, density-scaled
 * sizes and the stroke paint. onMeasure computes the drawing rectangle inset by the shadow and
 * half the stroke. The setters store new values and invalidate so onDraw repaints.
 */
package com.pelsatro.lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelsatro.lib.activity.RIdString;
import com.pelsatro.lib.activity.ViewHelper;

@SuppressWarnings("UnusedDeclaration")
public class ProgressCircle extends View {

    private int mProgress;
    /**
     * Stays above zero, because setMax ignores non-positive values and the default is 100; this
     * keeps the division in onDraw finite.
     */
    private int mMax;
    /**
     * Recomputed in every onMeasure; onDraw reads its centre and width.
     */
    private RectF mDrawRect;
    private Paint mPaint;

    private int mBaseColor;
    private int mShadowColor;
    private int mProgressColor;

    private float mShadowRadius;
    private float mStrokeWidth;

    public ProgressCircle(Context context) {
        super(context);

        mProgress = 0;
        mMax = 100;
        mDrawRect = new RectF();

        init();
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        mProgress = 0;
        mMax = 100;
        mDrawRect = new RectF();

        init();
    }

    public ProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mProgress = 0;
        mMax = 100;
        mDrawRect = new RectF();

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressCircle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mProgress = 0;
        mMax = 100;
        mDrawRect = new RectF();

        init();
    }

    private void init() {
        // In edit mode no ViewHelper lookups are made, and fixed colour value 1 and unscaled pixel
        // sizes are used instead.
        if (!isInEditMode()) {

            mShadowColor = ViewHelper.getColorByIdString(getContext(), RIdString.shadowDark);
            mProgressColor = ViewHelper.getColorByIdString(getContext(), RIdString.mediaProgresscircleProgress);
            mBaseColor = ViewHelper.getColorByIdString(getContext(), RIdString.mediaProgresscircleBackground);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // With density 2.0, the shadow radius becomes 12 px and the stroke 16 px.
            float dp = metrics.density;

            mShadowRadius = 6 * dp;
            mStrokeWidth = 8 * dp;

            // arc paint object for drawing
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            // A BUTT cap ends the arc flat, exactly at its sweep angle, instead of extending past
            // it.
            mPaint.setStrokeCap(Paint.Cap.BUTT);
        }
        else {
            mShadowColor = 1;
            mProgressColor = 1;
            mBaseColor = 1;

            mShadowRadius = 6;
            mStrokeWidth = 8;

            // arc paint object for drawing
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.BUTT);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Software rendering is forced so the shadow layer set next is drawn around the ring.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);

        mPaint.setShadowLayer(mShadowRadius, 0F, 0F, mShadowColor);

        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mBaseColor);
        // The radius comes from the rectangle width only, so in a view taller or wider than square
        // the ring follows the width.
        canvas.drawCircle(mDrawRect.centerX(), mDrawRect.centerY(),
                mDrawRect.width() / 2, mPaint);

        // The shadow is cleared here so only the base ring casts it and the progress arc does not.
        mPaint.clearShadowLayer();

        mPaint.setColor(mProgressColor);

        // Multiplying by a float first avoids integer truncation: progress 25 of max 100 gives 90
        // degrees.
        float angle = 360F * mProgress / mMax;

        // Canvas angles start at 3 o'clock and run clockwise, so 270 starts the arc at 12 o'clock.
        final int from = 270;
        canvas.drawArc(mDrawRect, from, angle, false, mPaint);
    }

    /** {@inheritDoc} */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With density 2.0, the inset is 12 + 8 = 20 px, so a 200 px view draws within 20..180 and
        // keeps the stroke and shadow inside its bounds.
        float inset = mShadowRadius + (mStrokeWidth / 2.0F);
        mDrawRect.set(inset, inset, width - inset, height - inset);
    }

    /**
     * Set the maximum progress to display.
     *
     * @param max The maximum progress value.
     */
    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    /**
     * Set the progress to display.
     *
     * @param progress The progress value.
     */
    public void setProgress (int progress) {
        // Clamps only against the current max. A later, smaller setMax does not re-clamp, so
        // progress 80 followed by setMax(50) sweeps 576 degrees.
        mProgress = Math.min(progress, mMax);
        invalidate();
    }
}
