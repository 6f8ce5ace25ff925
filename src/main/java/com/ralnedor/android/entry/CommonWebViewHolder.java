/*
 * Holds the views of a WebView page. CommonWebViewHolder$$ViewBinder fills them from the @BindView
 * ids and sets them back to null on unbind.
 */
package com.ralnedor.android.entry;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.widget.StateFrameLayout;

/**
 * Views of a page that shows a WebView: the entry web page and the plain web page screens. The
 * pull-to-refresh layout, the progress bar and the toolbar are in some layouts only.
 */
public class CommonWebViewHolder extends BaseFragmentViewHolder {
    @BindView(R.id.webView)
    public WebView webView;
    /**
     * This field, progressBar and toolbar are null when the layout lacks them, so users must check
     * before touching them.
     */
    @Nullable
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Nullable
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.stateFrameLayout)
    public StateFrameLayout stateFrameLayout;
    @Nullable
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    public CommonWebViewHolder(View v) {
        super(v);
    }
}
