/*
 * Shows a thumbnail image for the current video, calling the view only when the thumbnail URL
 * changes. A non-null URL shows the view and loads the image, and a null URL hides it and cancels
 * any load. While both the stored and new URLs are null, the check passes every time, so hide()
 * and cancelLoad() repeat on each update.
 */
package com.garrobex.mobile.sdk.player.ui.presenter;

import com.garrobex.mobile.sdk.player.model.properties.Properties;
import com.garrobex.mobile.sdk.player.ui.view.ThumbnailView;

public final class ThumbnailPresenter extends Presenter<ThumbnailView> {
    private String thumbUrl;

    public ThumbnailPresenter(ThumbnailView thumbnailView) {
        super(thumbnailView);
    }

    @Override
    public final void onPlayerStateChanged(Properties properties) {
        String next = properties.video.getThumbnailUrl();
        if(thumbUrl == null || !thumbUrl.equals(next)) {
            if(next == null) {
                view.hide();
                view.cancelLoad();
            } else {
                view.show();
                view.load(next);
            }
        }
        // The stored URL is updated on every call, including when nothing changed.
        thumbUrl = next;
    }
}
