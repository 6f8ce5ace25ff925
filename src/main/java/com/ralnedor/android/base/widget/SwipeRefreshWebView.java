/*
 * Lets a swipe-to-refresh gesture start only once the contained web view is scrolled to its top.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.ralnedor.android.R;

public class SwipeRefreshWebView extends SwipeRefreshLayout {

    private WebView containedWebView;

    public SwipeRefreshWebView(Context context) {
        super(context);
    }

    public SwipeRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the R.id.webView descendant once, caches it and throws if it is missing; otherwise
     * reports whether the web view can scroll further up (direction -1).
     */
    @Override
    public final boolean canChildScrollUp() {
        if (super.canChildScrollUp()) {
            return true;
        } else {
            if (containedWebView == null) {
                containedWebView = (WebView) findViewById(R.id.webView);
            }
            if (containedWebView == null) {
                throw new IllegalStateException("This Swipe refresh view must have a R.id.webView child");
            }
            return ViewCompat.canScrollVertically(containedWebView, -1);
        }
    }
}
