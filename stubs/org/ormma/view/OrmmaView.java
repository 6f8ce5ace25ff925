/*
 * Stand-in for ORMMA's rich-media ad view (no registry serves it): an ad service, so it shows
 * nothing; its listener is the interface the app's ad view implements.
 */
package org.ormma.view;

import android.content.Context;
import android.widget.FrameLayout;

public class OrmmaView extends FrameLayout {
	public interface OrmmaViewListener {
		void handleRequest(String url);

		boolean onEventFired();

		boolean onExpand();

		boolean onExpandClose();

		boolean onReady();

		boolean onResize();

		boolean onResizeClose();
	}

	public OrmmaView(Context context) {
		super(context);
	}
}
