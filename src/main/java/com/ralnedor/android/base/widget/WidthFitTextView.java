/*
 * Finds the text size at which the text first reaches the view's inner width, then shows the view
 * at that size. Each text or size change sends a ResizeTextRunnable to the shared pool executor,
 * which measures with a private Paint. It then posts a SetTextSizeRunnable through the shared
 * handler, which applies the size, makes the view visible and fades it in over 350 ms.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.utils.AnimationUtils;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;

/**
 * A {@link TextView} that grows its text size until the text fills the available width.
 */
public class WidthFitTextView extends TextView {

    /**
     * Applies the computed size as pixels, so density does not scale it again.
     */
    private static final class SetTextSizeRunnable extends SafeRunnable {

        private WidthFitTextView widthFitTextView;

        private float textSize;

        public SetTextSizeRunnable(WidthFitTextView widthFitTextView,
                                   float textSize) {
            this.widthFitTextView = widthFitTextView;
            this.textSize = textSize;
        }

        @Override
        public final void safeRun() throws Throwable {
            widthFitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            widthFitTextView.setVisibility(View.VISIBLE);
            AnimationUtils.fadeIn(widthFitTextView, 350);
        }
    }


    private static final class ResizeTextRunnable extends SafeRunnable {

        private WidthFitTextView widthFitTextView;

        public ResizeTextRunnable(WidthFitTextView widthFitTextView) {
            this.widthFitTextView = widthFitTextView;
        }

        @Override
        public final void safeRun() throws Throwable {
            // Skips the work until the view has a size; onSizeChanged queues another pass once it
            // does.
            if (widthFitTextView.getWidth() <= 0 || widthFitTextView.getHeight() <= 0) {
                return;
            }
            // Locking on the shared Paint keeps overlapping resizes, from a text change and a size
            // change, from interleaving their setTextSize and getTextBounds calls.
            synchronized (widthFitTextView.mPaint) {
                // don't forget about padding!
                int targetWidth = widthFitTextView.getWidth() - widthFitTextView.getPaddingLeft() -
                        widthFitTextView.getPaddingRight();

                float maxTargetSize = widthFitTextView.maxTextSize;
                float textSize;
                String text = widthFitTextView.getText().toString();
                // step the size up by 2 until the text reaches the target width
                for (textSize = widthFitTextView.minTextSize; textSize <= maxTargetSize; textSize = 2 + textSize) {
                    widthFitTextView.mPaint.setTextSize(textSize);
                    widthFitTextView.mPaint.getTextBounds(text, 0,
                            text.length(), widthFitTextView.mBounds);
                    if ((int) Math.ceil(widthFitTextView.mBounds.width()) >= targetWidth) {
                        break;
                    }
                }

                AsyncUtils.handler.post(new SetTextSizeRunnable(widthFitTextView, textSize));
            }
        }
    }

    public WidthFitTextView(Context context) {
        super(context);
    }

    /**
     * Limits in pixels, read in the three-argument constructor from styleable index 0 (min) and
     * index 1 (max).
     */
    private int minTextSize = 1;

    private int maxTextSize = 1000;

    private Paint mPaint = new Paint();

    private Rect mBounds = new Rect();

    public WidthFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidthFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // get attributes
        TypedArray tAttrs = context.obtainStyledAttributes(attrs, R.styleable.AutoFitTextView,
                defStyle, 0);

        maxTextSize = tAttrs.getDimensionPixelSize(1, maxTextSize);
        minTextSize = tAttrs.getDimensionPixelSize(0, minTextSize);
        tAttrs.recycle();
        // Hidden until the first resize posts its size, so the text is never seen at its starting
        // size; the one-argument constructor does not hide the view.
        this.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onTextChanged(final CharSequence text,
                                 final int start,
                                 final int before,
                                 final int after) {

        AsyncUtils.poolExecutor.execute(new ResizeTextRunnable(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Resizes only when the width or the height has actually changed.
        if (w != oldw || h != oldh) {
            AsyncUtils.poolExecutor.execute(new ResizeTextRunnable(this));
        }
    }
}
