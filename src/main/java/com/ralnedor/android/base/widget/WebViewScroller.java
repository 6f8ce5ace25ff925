/*
 * Overlays a thin scroll indicator on the right edge of its first child, a NestedWebView. On the
 * first layout it registers as that view's property listener and adds the indicator view. From
 * then on, content height and scroll offset callbacks write the indicator's fields and trigger a
 * redraw.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.ralnedor.android.R;
import com.ralnedor.android.utils.ResourceUtils;

/**
 * Draws a scroll position indicator over its child {@link NestedWebView}.
 */
public class WebViewScroller extends FrameLayout implements NestedWebView.OnWebViewPropertyChangeListener {

    /**
     * Draws a thumb of fixed height whose top follows currentY in proportion to totalY.
     */
    private static final class WebScrollView extends View {

        int currentY, totalY;

        private Paint paint = new Paint();

        private Paint edge = new Paint();

        private RectF drawingRect = new RectF();

        public WebScrollView(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#a1a1a1"));
            edge.setShader(new LinearGradient(0, 0, individualWidth, 0, 0xFFFFFFFF, context.getResources().getColor(R.color.ColorPrimary),
                    Shader.TileMode.CLAMP));
        }

        @Override
        protected final void onDraw(Canvas canvas) {

            // Nothing is drawn until a content height larger than the thumb height has been
            // reported, because totalY starts at 0.
            if (totalY > 0) {
                // Integer arithmetic: a view 1000 px high with currentY 500 and totalY 2000 gives
                // a top of 250 and a bottom of 250 plus the thumb height; the top is never less
                // than 5 dp.
                drawingRect.set(0, Math.max(ResourceUtils.intToDp(GlobalContext.getContext(), 5), getHeight() * currentY / totalY), getWidth() - padding,
                        getHeight() * currentY / totalY + height);
                // Rounded corners with a 25 dp radius on Lollipop and above, a plain rectangle
                // below it.
                if (DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.LOLLIPOP)) {
                    canvas.drawRoundRect(drawingRect, ResourceUtils.intToDp(GlobalContext.getContext(), 25), ResourceUtils.intToDp(GlobalContext.getContext(), 25), paint);
                } else {
                    canvas.drawRect(drawingRect, paint);
                }
            }
        }
    }

    /**
     * Pixel sizes computed once when the class loads, from the global context: the indicator
     * width, the thumb's right inset and the thumb height.
     */
    private static int individualWidth = ResourceUtils.intToDp(GlobalContext.getContext(), 5);

    private static int padding = ResourceUtils.intToDp(GlobalContext.getContext(), 1);

    private static int height = ResourceUtils.intToDp(GlobalContext.getContext(), 100);

    private NestedWebView trackedWebView;

    private WebScrollView webScrollView;

    public WebViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(final boolean changed,
                            final int left,
                            final int top,
                            final int right,
                            final int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // Done once; later layouts skip it. The first child must be a NestedWebView.
        if (trackedWebView == null) {
            trackedWebView = (NestedWebView) getChildAt(0);
            trackedWebView.setWebProperyChangeListener(this);
            webScrollView = new WebScrollView(getContext());
            addView(webScrollView, new LayoutParams(individualWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }
    }

    @Override
    public final void onContentHeightChange(int newHeight) {
        // The scale range is the content height minus the thumb height: 2100 px of content with a
        // 100 px thumb gives a totalY of 2000.
        webScrollView.totalY = newHeight - height;
        webScrollView.invalidate();
    }

    @Override
    public final void onCurrentScrollPositionChange(int y) {
        webScrollView.currentY = y;
        webScrollView.invalidate();
    }
}
