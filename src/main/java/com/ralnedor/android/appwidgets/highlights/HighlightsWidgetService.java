/*
 * Gives the highlights stack widget its list adapter: each adapter intent from the provider gets a
 * new HighlightsRemoveViewsFactory built on the application context.
 */
package com.ralnedor.android.appwidgets.highlights;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HighlightsWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HighlightsRemoveViewsFactory(this.getApplicationContext(), intent);
    }
}
