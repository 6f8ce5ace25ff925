/*
 * Callbacks a scrolling WebView sends to its screen; each one passes the WebView that scrolled.
 */
package com.ralnedor.android.entries;

import android.webkit.WebView;

public interface OnScrollChangedListener {

    void onScrollToEnd(WebView webview);
    void onNotScrollToEnd(WebView webview);
    void onFirstScroll(WebView webView);

    void onFirstHalfScrolled(WebView webview);
}
