/*
 * Turns the WebView's scroll callbacks into milestone events for one listener. The first two
 * milestones are latched by flags that never reset, so each fires once per view. The end check
 * runs on every scroll.
 */
package com.ralnedor.android.entries;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll milestones to an OnScrollChangedListener: the first scroll, the
 * first time half the page is passed, and whether each scroll reached the end.
 */
public class ObservableWebView extends WebView {
    private OnScrollChangedListener listener;
    /**
     * Set only while a listener is attached, so scrolls made before setScrollChangedListener are
     * not counted.
     */
    private boolean scrolled;
    private boolean halfScrolled;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        if (!scrolled) {
            scrolled = true;
            listener.onFirstScroll(this);
        }
        // The bottom edge of the visible area in content pixels. For example, a scroll of 1500 on
        // a 500-pixel view with a range of 4000 gives 2000. That reaches 4000 / 2 and fires
        // onFirstHalfScrolled, but not the end.
        int bottom = t + getHeight();
        int range = computeVerticalScrollRange();
        if (!halfScrolled && bottom >= range / 2) {
            halfScrolled = true;
            listener.onFirstHalfScrolled(this);
        }
        // Runs on every scroll, so the listener gets repeated onScrollToEnd or onNotScrollToEnd
        // calls, not only calls when the state changes.
        if (bottom >= range) {
            listener.onScrollToEnd(this);
        } else {
            listener.onNotScrollToEnd(this);
        }
    }
}
