/*
 * Wraps the views of one pager page, found by id in the page view, together with the section and
 * entries shown there. setEntries stores the entries, shows the empty text when there are none and
 * restarts a fifteen-minute Timeout. isOld reports when that timeout has run out, so the activity
 * can reload the page. As the list's scroll listener, it enables swipe-to-refresh only at the top.
 */
package com.ralnedor.android.section2;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.api.stats.Timeout;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Section;

public class SectionViewHolder implements AbsListView.OnScrollListener {

    private ListView list;
    private Section section;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView errorTextView;
    private Entries entries;
    /**
     * Restarted on each setEntries, and queried by isOld.
     */
    private Timeout timeout;

    public SectionViewHolder(View view) {
        list = (ListView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        errorTextView = (TextView) view.findViewById(R.id.errorTextView);
        // These four colors are the ones the refresh indicator cycles through.
        swipeRefreshLayout.setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Scroll events drive the swipe-to-refresh check from the moment the page view is built.
        list.setOnScrollListener(this);
        addFooterView();
        timeout = new Timeout();
    }
    
    /**
     * Added in the constructor, before any adapter is set, which older ListView versions require.
     * Having a footer makes the list wrap its adapter in a HeaderViewListAdapter, which
     * setActiveEntry relies on.
     */
    private void addFooterView() {
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        View footerView = inflater.inflate(R.layout.entry_list_footer, null);
        list.addFooterView(footerView);
    }

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public Entries getEntries() {
        return entries;
    }

    /**
     * The entries must not be null. Each call restarts the staleness timer, so isOld is true only
     * fifteen minutes after the latest set.
     */
    public void setEntries(Entries entries) {
        this.entries = entries;
        timeout.set(Timeout.FIFTEEN_MINUTES);
        if (entries.size() == 0) {
            showEmptyText();
        }
        else {
            hideEmptyText();
        }
    }

    public ListView getList() {
        return list;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /* Interface Methods */

    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {}

    @Override
    public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        enableOrDisableSwipeRefresh(list, firstVisibleItem);
    }

    // Swipe-to-refresh is only allowed while the list is scrolled to the very top
    private void enableOrDisableSwipeRefresh(AbsListView absListView, int firstVisibleItem) {
        boolean enable = false;
        // For example, when the first row is visible but its top is at -12 pixels, the list is
        // partly scrolled and refresh is turned off. An empty list with no child views counts as
        // being at the top.
        if (firstVisibleItem == 0 && (absListView.getChildCount() == 0 || absListView.getChildAt(0).getTop() == 0)) {
            enable = true;
        }
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setActiveEntry(String id) {
        // Before setEntries has run this does nothing. An id not found in the entries does nothing.
        if (entries == null) {
            return;
        }
        // The lookup is done by id. A result of -1 means the entry is not in this page's entries.
        int idx = entries.indexOf(id);
        if (idx > -1) {
            ListAdapter adapter = list.getAdapter();
            if (adapter != null) {
                // The list's adapter is a wrapper because of the footer, so the entries adapter is
                // unwrapped before scrolling to the entry.
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
                EntriesListAdapter listAdapter = (EntriesListAdapter) headerViewListAdapter.getWrappedAdapter();
                listAdapter.scrollTo(list, id);
            }
        }
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public void showEmptyText() {
        errorTextView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyText() {
        errorTextView.setVisibility(View.GONE);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void refreshed() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Becomes true fifteen minutes after the last setEntries call. The activity checks it on page
     * select and on resume.
     */
    public boolean isOld() {
        return timeout.hasRanOut();
    }

    public void scrollListViewToTop() {
        list.smoothScrollToPosition(0);
    }

    public void setRefreshing(final boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }
}
