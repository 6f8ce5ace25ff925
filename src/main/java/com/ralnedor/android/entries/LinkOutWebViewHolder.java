/*
 * Holds one link-out entry page: the constructor wires the listener, client and link-out settings
 * into the web view, and onVisible loads the entry's link-out URL the first time the page is
 * shown. Whether it has loaded is read off the progress bar given to the client.
 */
package com.ralnedor.android.entries;

import android.view.View;
import android.widget.ProgressBar;

import com.ralnedor.android.R;
import com.ralnedor.android.api.v1_1.models.Entry;

public class LinkOutWebViewHolder implements WebViewHolder {
    private final EntryWebView webView;
    private final ProgressBar progressBar;
    private final Entry entry;

    public LinkOutWebViewHolder(View view, OnScrollChangedListener listener, LinkOutEntryWebViewClient client, Entry entry) {
        // The view's tag points back to this holder, so code holding only the view can reach it.
        view.setTag(this);

        webView = (EntryWebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.entry = entry;
        webView.setScrollChangedListener(listener);
        webView.setEntry(entry);
        client.setProgressBar(progressBar);
        webView.setWebViewClient(client);
        webView.setLinkOutWebSettings();
    }
    @Override
    public void onInvisible() {
        webView.onPause();
    }

    @Override
    public void onVisible() {
        webView.onResume();
        if (!isLoaded()) {
            webView.loadUrl(entry.getLinkOutUrl());
        }
    }

    @Override
    public boolean isLoaded() {
        // Any state other than VISIBLE, GONE or INVISIBLE, counts as loaded.
        return (progressBar.getVisibility() != View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        webView.destroy();
    }
}
