/*
 * Keeps a progress indicator in step with the player, showing it while the video is loading or
 * buffering and hiding it otherwise. Each state update is reduced to one boolean in
 * onPlayerStateChanged, and the view is called only when that boolean differs from the last one.
 * ProxyProgressView sits between the presenter and the real view and tracks visibility itself, so
 * repeated show or hide requests never reach the wrapped view twice in a row.
 */
package com.garrobex.mobile.sdk.player.ui.presenter;

import com.garrobex.mobile.sdk.player.PlayerStateObserver;
import com.garrobex.mobile.sdk.player.model.properties.Properties;
import com.garrobex.mobile.sdk.player.model.properties.VideoProperties;
import com.garrobex.mobile.sdk.player.ui.view.ProgressView;

public final class ProgressPresenter implements PlayerStateObserver {
    /**
     * Null until the first state update, so the first update always calls the view whatever the
     * value is.
     */
    private Boolean shouldShowProgress;
    public final ProxyProgressView proxyProgressView;

    public ProgressPresenter(ProgressView progressView) {
        this.proxyProgressView = new ProxyProgressView(progressView);
    }

    @Override
    public final void onPlayerStateChanged(Properties properties) {
        VideoProperties videoProperties = properties.video;
        boolean shouldShow = videoProperties.isLoading() || videoProperties.isBuffering();
        // Comparing against the stored boolean means a run of buffering updates produces a single
        // show() call.
        if (shouldShowProgress == null || shouldShowProgress != shouldShow) {
            if (shouldShow) proxyProgressView.show(); else proxyProgressView.hide();
            shouldShowProgress = shouldShow;
        }
    }

    private class ProxyProgressView implements ProgressView {
        /**
         * Starts false, so a hide() that comes before any show() is dropped.
         */
        private boolean isVisible;

        private final ProgressView progressView;

        public ProxyProgressView(ProgressView progressView) {
            this.progressView = progressView;
        }

        @Override
        public void show() {
            if(!isVisible) {
                progressView.show();
                isVisible = true;
            }
        }

        @Override
        public void hide() {
            if(isVisible) {
                progressView.hide();
                isVisible = false;
            }
        }
    }
}
