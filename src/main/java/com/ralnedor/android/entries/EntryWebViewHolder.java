/*
 * Wires one entry page's view together and forwards lifecycle calls to it. The constructor tags
 * the view with this holder, links the progress bar to the client, then attaches the client and
 * starts the load. Visibility and destroy calls pause, resume or destroy the WebView.
 */
package com.ralnedor.android.entries;

import android.view.View;
import android.widget.ProgressBar;

import com.ralnedor.android.R;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Entry;

public class EntryWebViewHolder implements WebViewHolder {

    private final EntryWebView webView;
    private final ProgressBar progressBar;

    public EntryWebViewHolder(View view, OnScrollChangedListener scrollChangedListener, EntryWebViewClient webViewClient, Settings settings, Mapi api, Entry entry, boolean isNightMode) {
        // The holder is stored as the view's tag so code holding only the view can get back to it.
        view.setTag(this);
        webView = (EntryWebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The client needs the bar before the load starts, since its page callbacks use it without
        // a null check.
        webViewClient.setProgressBar(progressBar);
        webView.setScrollChangedListener(scrollChangedListener);
        // The entry is set before the client is attached and the load starts, so it is in place
        // for the page that loads.
        webView.setEntry(entry);
        webView.setWebViewClient(webViewClient);
        webView.enableRemoteDebugging(settings);
        webView.loadHtmlIntoWebView(api, entry, isNightMode);
    }

    @Override
    public void onInvisible() {
        webView.onPause();
    }

    @Override
    public void onVisible() {
        webView.onResume();
    }

    @Override
    public boolean isLoaded() {
        // Counts as loaded whenever the bar is hidden, which the client does on page finish and on
        // error.
        return progressBar.getVisibility() != View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView, so no other holder method should be called after this.
        webView.destroy();
    }

}
