/*
 * Reports two things to one optional listener: the scroll range, checked after every draw and sent
 * only when it differs from the last value, and the new vertical offset on every scroll change.
 * Setting the listener to null stops the reports.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells a listener its content height, in pixels, whenever it changes, and its scroll position
 * whenever it scrolls.
 */
public class NestedWebView extends WebView {

    public interface OnWebViewPropertyChangeListener {
        void onContentHeightChange(int newHeight);

        void onCurrentScrollPositionChange(int y);
    }

    private OnWebViewPropertyChangeListener listener;
    /**
     * Starts at 0, so a first draw with a zero scroll range sends nothing; each later change is
     * sent once.
     */
    private int lastContentHeight;

    public NestedWebView(Context context) {
        super(context);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setWebProperyChangeListener(OnWebViewPropertyChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The page's height is known only once it has laid out, which a draw follows.
        int contentHeight = computeVerticalScrollRange();
        if (contentHeight != lastContentHeight) {
            lastContentHeight = contentHeight;
            if (listener != null) {
                listener.onContentHeightChange(contentHeight);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Sent on every scroll change, including ones that only move horizontally, in which
            // case t is unchanged.
            listener.onCurrentScrollPositionChange(t);
        }
    }
}
