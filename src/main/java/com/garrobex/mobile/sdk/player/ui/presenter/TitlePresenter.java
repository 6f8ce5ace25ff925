/*
 * Sets the view's title from the current video whenever the playlist index differs from the one
 * last seen, including on the first update. A title that changes while the index stays the same is
 * not picked up, because the index is the only thing compared.
 */
package com.garrobex.mobile.sdk.player.ui.presenter;

import com.garrobex.mobile.sdk.player.PlayerStateObserver;
import com.garrobex.mobile.sdk.player.model.properties.Properties;
import com.garrobex.mobile.sdk.player.ui.view.TitleView;

public final class TitlePresenter implements PlayerStateObserver {
    private Integer videoIndex;
    private final TitleView titleView;

    public TitlePresenter(TitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public final void onPlayerStateChanged(Properties properties) {
        if (videoIndex == null || videoIndex != properties.playlist.getCurrentIndex()) {
            titleView.setTitle(properties.video.getTitle());
            videoIndex = properties.playlist.getCurrentIndex();
        }
    }
}
