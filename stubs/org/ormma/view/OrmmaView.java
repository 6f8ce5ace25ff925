/*
 * Stand-in for ORMMA's rich-media ad view (no registry serves it): an ad service, so it runs no ad
 * scripts; it shows the ad's page as a WebView, tells its listener the ad is ready once the page is
 * given, and never expands.
 */
package org.ormma.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class OrmmaView extends WebView {
	public interface OrmmaViewListener {
		void handleRequest(String url);

		boolean onEventFired();

		boolean onExpand();

		boolean onExpandClose();

		boolean onReady();

		boolean onResize();

		boolean onResizeClose();
	}

	private OrmmaViewListener listener = null;

	public OrmmaView(Context context) {
		super(context);
	}

	public void setListener(OrmmaViewListener listener) {
		this.listener = listener;
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String encoding, String historyUrl) {
		loadDataWithBaseURL(baseUrl, data, "text/html", encoding, historyUrl);
		final OrmmaViewListener l = listener;
		if (l != null) new Handler(Looper.getMainLooper()).post(l::onReady);
	}

	/** Closes the ad if expanded. */
	public void syncClose() {
	}

	public boolean isExpanded() {
		return false;
	}
}
