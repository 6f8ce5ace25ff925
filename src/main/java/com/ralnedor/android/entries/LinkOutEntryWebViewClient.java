/*
 * Reuses EntryWebViewClient for a link-out page and changes only how taps on links are handled.
 * While offline, a tap shows a toast and the load is blocked. Otherwise the WebView loads the link
 * itself.
 */
package com.ralnedor.android.entries;

import android.webkit.WebView;

import com.ralnedor.android.R;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.Connectivity;

/**
 * Client of a link-out page, a web page of its own: its links open inside it while online. The
 * progress bar and the error text work as for an entry page.
 */
public class LinkOutEntryWebViewClient extends EntryWebViewClient {
    private final ContextCommon contextCommon;
    private final Connectivity connectivity;

    public LinkOutEntryWebViewClient(ContextCommon contextCommon, Connectivity connectivity, String strError) {
        // The parent gets the application context and the connectivity check, and null for its
        // other five arguments.
        super(contextCommon.getApplicationContext(), contextCommon, connectivity, null, strError, null, null, null);
        this.contextCommon = contextCommon;
        this.connectivity = connectivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true cancels the load, so the current page stays. false lets the WebView load
        // the url in place.
        if (!connectivity.isConnected()) {
            contextCommon.toast(R.string.toast_no_internet);
            return true;
        }
        return false;
    }
}
