/*
 * The list watches raw touches alongside ListView's own handling. A press while row 0 is visible
 * and no refresh is running records downY. Moves switch the header between its pull and release
 * labels. A release past the PULL distance sets isRefreshing and calls the listener. Every event
 * still reaches ListView, so the list scrolls normally throughout.
 */
package com.ralnedor.android.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;

/**
 * A list that, once it has a refresh listener, shows a header as its first row: pulling the list
 * down by it, from the top, and letting go past the header's height asks the listener to refresh,
 * until onRefreshComplete(). Without a listener it is a plain list.
 */
public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL = 80; // dp

	private final TextView header;
	private OnRefreshListener onRefreshListener;
	private boolean isRefreshing = false;
	/**
	 * -1 means no pull is being tracked; isPulled and the move handler both test for downY >= 0.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setMinHeight(Common.dp(PULL));
		header.setText(R.string.pull_to_refresh_pull_label);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		if (this.onRefreshListener == null) {
			// The header is added only along with the first listener, so replacing one listener
			// with another adds no second header.
			addHeaderView(header, null, false);
		}
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		header.setText(R.string.pull_to_refresh_pull_label);
	}

	private boolean isPulled(MotionEvent event) {
		// PULL is in dp and is converted through Common.dp for the screen. A release 90 dp below
		// the press triggers a refresh; one 70 dp below does not.
		return downY >= 0 && event.getY() - downY > Common.dp(PULL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = onRefreshListener != null && getFirstVisiblePosition() == 0 && !isRefreshing ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0) header.setText(isPulled(event) ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			break;
		case MotionEvent.ACTION_UP:
			if (isPulled(event)) {
				isRefreshing = true;
				header.setText(R.string.pull_to_refresh_refreshing_label);
				if (onRefreshListener != null) onRefreshListener.onRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
