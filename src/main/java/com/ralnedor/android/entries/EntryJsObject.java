/*
 * Carries the night-mode flag to page script, which reads it as entry.isNightMode() once
 * EntryWebView registers this object.
 */
package com.ralnedor.android.entries;

import android.webkit.JavascriptInterface;

/**
 * Exposed to the entry page's JavaScript.
 */
public class EntryJsObject {

    private final boolean nightMode;

    public EntryJsObject(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * This annotation is needed for the method to be callable from JavaScript on newer Android
     * versions.
     */
    @JavascriptInterface
    public boolean isNightMode() {
        return nightMode;
    }

}
