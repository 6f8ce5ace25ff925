/*
 * Holds a native entry page's list and its pull-to-refresh layout, which
 * NativeEntryViewHolder$$ViewBinder fills from the views with ids recyclerView and
 * swipeRefreshLayout and clears again on unbind.
 */
package com.ralnedor.android.entry.nativecontent;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragmentViewHolder;

/**
 * Views of a native entry page: the list of content rows inside a pull-to-refresh layout.
 */
public final class NativeEntryViewHolder extends BaseFragmentViewHolder {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    public NativeEntryViewHolder(View v) {
        super(v);
    }
}
