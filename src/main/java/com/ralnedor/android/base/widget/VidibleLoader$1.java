/*
 * Receives the result of creating a video player for a VidibleLoader. On success it binds the
 * player to the loader's binder, arranges a one-time seek if a start position was given, and
 * starts playback. Errors are ignored.
 */
package com.ralnedor.android.base.widget;

import com.garrobex.mobile.sdk.player.OneSDK;
import com.garrobex.mobile.sdk.player.Player;
import com.garrobex.mobile.sdk.player.listener.VideoPlaybackListener;
import com.garrobex.mobile.sdk.player.model.ErrorState;
import com.garrobex.mobile.sdk.player.model.VideoModel;
import com.fuzz.android.util.FZLog;

public final class VidibleLoader$1 implements OneSDK.PlayerCallback {
    final VidibleLoader videoLoader;
    /**
     * Requested start position, in the same unit as the duration the player reports; 0 or less
     * means no seek.
     */
    final long seekTime;

    public VidibleLoader$1(final VidibleLoader videoLoader, final long seekTime) {
        this.videoLoader = videoLoader;
        this.seekTime = seekTime;
    }

    @Override
    public final void error(final Exception e) {

    }

    @Override
    public final void success(final Player player) {
        videoLoader.binder.setPlayer(player);
        // Registered before play(), so the start event cannot be missed.
        if (seekTime > 0) {
            // seek to the requested position once the video has started
            videoLoader.binder.getPlayer().addPlayerStateObserver(new VideoPlaybackListener() {
                @Override
                public void onPlaybackError(final VideoModel videoModel, final ErrorState errorState) {

                }

                @Override
                public void onVideoEnded(final VideoModel videoModel) {

                }

                @Override
                public void onVideoLoadingEnded(final VideoModel videoModel) {

                }

                @Override
                public void onVideoLoadingStarted(final VideoModel videoModel) {

                }

                @Override
                public void onVideoPause(final VideoModel videoModel) {

                }

                @Override
                public void onVideoPlay(final VideoModel videoModel) {

                }

                @Override
                public void onVideoQuartilePlayed(final VideoModel videoModel, final Quartile quartile) {

                }

                // Runs once, because the observer removes itself before seeking; if the binder or
                // the player has been cleared in the meantime, it does nothing.
                @Override
                public void onVideoStarted(final VideoModel videoModel) {
                    if (videoLoader.binder != null && videoLoader.binder.getPlayer() != null) {
                        videoLoader.binder.getPlayer().removePlayerStateObserver(this);
                        double duration = videoLoader.binder.getPlayer().getProperties().video.getTime().getDuration();
                        FZLog.d(VidibleLoader.class.getCanonicalName(), "Video Duration: " + duration);
                        FZLog.d(VidibleLoader.class.getCanonicalName(), "Seek Time: " + seekTime);
                        // Position as a fraction of the duration: seekTime 30 with a duration of
                        // 120 gives 0.25. A seek time past the duration gives more than 1 and is
                        // skipped, and so is a non-positive result.
                        double seekPosition = (double) seekTime / (double) videoLoader.binder.getPlayer().getProperties().video.getTime().getDuration();
                        if (seekPosition > 0 && seekPosition <= 1) {
                            videoLoader.binder.getPlayer().startSeek();
                            videoLoader.binder.getPlayer().seekTo(seekPosition);
                            videoLoader.binder.getPlayer().stopSeek();
                        }
                    }

                }
            });
        }
        // Starts playback whether or not a seek is pending; the seek comes once the video reports
        // that it has started.
        player.play();
    }
}
