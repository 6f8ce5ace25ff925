/*
 * Shows the subtitle text for the current playback time and manages loading the subtitle file. On
 * each state update it drops loaded subtitles when the playlist index changes or the session
 * completes. It then starts a load through the SubtitlesLoader when subtitles are active, a URL
 * exists and nothing is loaded or loading. Finally it chooses what the view shows. The loader
 * reports back through the listener returned by getListener, which must be registered with the
 * loader. ProxySubtitleView sits between the presenter and the real view and tracks a single
 * ViewState, so each mode is entered only once and the previous mode is hidden first.
 */
package com.garrobex.mobile.sdk.player.ui.presenter;

import android.text.TextUtils;

import com.garrobex.mobile.sdk.player.PlayerStateObserver;
import com.garrobex.mobile.sdk.player.model.properties.Properties;
import com.garrobex.mobile.sdk.player.model.properties.TimeProperties;
import com.garrobex.mobile.sdk.player.model.properties.VideoProperties;
import com.garrobex.mobile.sdk.player.ui.view.SubtitlesView;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.Subtitle;

import java.util.List;

public final class SubtitlesViewPresenter implements PlayerStateObserver {
    private Boolean areSubtitlesActive;
    /**
     * Once set, this blocks further loads until the URL disappears or subtitles are turned off,
     * which stops a failing URL from being refetched on every update.
     */
    private boolean hasError = false;
    private final ProxySubtitleView proxySubtitleView;
    private SubtitlesLoader loader;
    private Integer videoIndex;
    /**
     * Parsed cues for the current video. Null means nothing is loaded, which is the condition that
     * allows a new load.
     */
    private Subtitle subtitles;

    private SubtitlesLoader.Listener listener = new SubtitlesLoader.Listener() {
        @Override
        public void success(Subtitle data) {
            subtitles = data;
            // Hiding clears the progress display. The cue text itself appears on the next state
            // update, when checkSubtitles finds the loaded subtitles.
            proxySubtitleView.hideSubtitles();
        }

        @Override
        public void error(String error) {
            // Errors that arrive while subtitles are off are dropped and do not set hasError, so
            // turning subtitles on later still triggers a load.
            if (areSubtitlesActive == null || !areSubtitlesActive) return;
            proxySubtitleView.showErrorSubtitles(error);
            hasError = true;
        }
    };

    public SubtitlesViewPresenter(SubtitlesView subtitlesView, SubtitlesLoader loader) {
        this.proxySubtitleView = new ProxySubtitleView(subtitlesView);
        this.loader = loader;
    }

    @Override
    public final void onPlayerStateChanged(Properties properties) {
        if (properties.isSessionCompleted()) cancelCcLoading();
        else {
            VideoProperties videoProperties = properties.video;
            // This runs before videoIndex is updated, so moving to another playlist item cancels
            // any fetch in progress and discards the previous video's cues.
            if (videoIndex == null || videoIndex != properties.playlist.getCurrentIndex())
                cancelCcLoading();
            // The reset happens before the load check below, so turning subtitles off and on again
            // after an error starts a fresh load in the same update.
            if (hasError && (videoProperties.subtitles.getUrl() == null || !videoProperties.subtitles.areActive()))
                hasError = false;
            videoIndex = properties.playlist.getCurrentIndex();
            areSubtitlesActive = videoProperties.subtitles.areActive();
            // Five conditions must all hold: a URL, active subtitles, no load running, nothing
            // loaded and no pending error.
            if (videoProperties.subtitles.getUrl() != null
                    && videoProperties.subtitles.areActive()
                    && !loader.isLoading()
                    && subtitles == null
                    && !hasError)
                loader.loadSubtitles(videoProperties.subtitles.getUrl());
            // This runs after a possible loadSubtitles call, so a load that just started is seen
            // as loading and the progress view is shown.
            checkSubtitles(properties);
        }
    }

    private void cancelCcLoading() {
        subtitles = null;
        if (loader.isLoading()) loader.cancel();
    }

    private void checkSubtitles(Properties properties) {
        VideoProperties video = properties.video;
        if (video.subtitles.getUrl() == null || !video.subtitles.areActive()) proxySubtitleView.hideSubtitles();
        else {
            // While an error is pending and no load is running, neither branch applies and the
            // error display stays as it is.
            if (loader.isLoading()) proxySubtitleView.showSubtitlesProgress();
            else if (!hasError) {
                CharSequence text = getSubtitleTextFor(properties.video.getTime());
                if (text != null) proxySubtitleView.showSubtitles(text);
                else proxySubtitleView.hideSubtitles();
            }
        }
    }

    private CharSequence getSubtitleTextFor(TimeProperties timeProperties) {
        if (subtitles == null || timeProperties == null) return null;
        // The current time is in milliseconds and ExoPlayer's Subtitle.getCues takes microseconds.
        // For example, 2500 ms becomes 2,500,000 µs.
        List<Cue> subtitleCue = subtitles.getCues(timeProperties.getCurrent() * 1000);
        // When several cues overlap at this time, only the first one's text is shown.
        if (subtitleCue.size() > 0) return subtitleCue.get(0).text;
        else return null;
    }

    /**
     * The loader must be given this listener; otherwise load results never reach the presenter.
     */
    public final SubtitlesLoader.Listener getListener() {
        return listener;
    }

    private enum ViewState {HIDE, PROGRESS, ERROR, SUBTITLE}

    private class ProxySubtitleView implements SubtitlesView {
        private CharSequence text;
        private ViewState state = ViewState.HIDE;
        private final SubtitlesView subtitlesView;

        public ProxySubtitleView(SubtitlesView subtitlesView) {
            this.subtitlesView = subtitlesView;
        }

        @Override
        public void showSubtitles(CharSequence text) {
            // Repeating the same text is a no-op. Showing new text first hides whatever mode was
            // active, unless that mode was HIDE.
            if (state != ViewState.SUBTITLE || !TextUtils.equals(this.text, text)) {
                if (state != ViewState.HIDE) subtitlesView.hideSubtitles();
                this.text = text;
                subtitlesView.showSubtitles(text);
                state = ViewState.SUBTITLE;
            }
        }

        @Override
        public void hideSubtitles() {
            if (state != ViewState.HIDE) {
                subtitlesView.hideSubtitles();
                state = ViewState.HIDE;
            }
        }

        @Override
        public void showErrorSubtitles(String errorMessage) {
            // Only the first error is shown. A later error with a different message does not
            // replace it while the state is still ERROR.
            if (state != ViewState.ERROR) {
                if (state != ViewState.HIDE) subtitlesView.hideSubtitles();
                subtitlesView.showErrorSubtitles(errorMessage);
                state = ViewState.ERROR;
            }
        }

        @Override
        public void showSubtitlesProgress() {
            if (state != ViewState.PROGRESS) {
                if (state != ViewState.HIDE) subtitlesView.hideSubtitles();
                subtitlesView.showSubtitlesProgress();
                state = ViewState.PROGRESS;
            }
        }
    }
}
