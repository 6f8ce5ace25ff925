/*
 * Runnable that initializes the given player fragment and, once the player is ready, hands it to
 * the owning loader, ties playback events to the loader's hook and starts the loader's video. The
 * hook is read through a weak reference on each event, so each handler checks for null and does
 * nothing once the hook is gone. Overlays are hidden while buffering or playing and enabled again
 * on pause or stop. If initialization fails, the loader clears its video, which shows its
 * thumbnail and play icon again.
 */
package com.ralnedor.android.base.widget;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ralnedor.android.utils.SafeRunnable;

public final class YoutubeLoader$1 extends SafeRunnable {
    /**
     * Loader whose videoId, seekTime and hook are read when the player is ready, and which
     * receives the player.
     */
    final YoutubeLoader owner;
    final YouTubePlayerSupportFragment playerView;

    public YoutubeLoader$1(final YoutubeLoader youtubeLoader, final YouTubePlayerSupportFragment youTubePlayerSupportFragment) {
        super();
        owner = youtubeLoader;
        playerView = youTubePlayerSupportFragment;
    }

    @Override
    public final void safeRun() throws Throwable {
        playerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public final void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer youtubePlayer, final boolean wasRestored) {
                // Stored first so the owner's videoIsLoaded reports true and its clearVideo can
                // later pause and release this player.
                owner.youtubePlayer = youtubePlayer;
                owner.youtubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                    @Override
                    public final void onBuffering(boolean isBuffering) {
                        if (null != owner.youTubeHookWeakReference.get()) {
                            owner.youTubeHookWeakReference.get().hideOverlays();
                        }
                    }

                    @Override
                    public final void onPaused() {
                        if (null != owner.youTubeHookWeakReference.get()) {
                            owner.youTubeHookWeakReference.get().enableOverlays();
                        }
                    }

                    @Override
                    public final void onPlaying() {
                        if (null != owner.youTubeHookWeakReference.get()) {
                            owner.youTubeHookWeakReference.get().hideOverlays();
                        }
                    }

                    // Seeking leaves the overlays as they are.
                    @Override
                    public final void onSeekTo(int newPositionMillis) {
                    }

                    @Override
                    public final void onStopped() {
                        if (null != owner.youTubeHookWeakReference.get()) {
                            owner.youTubeHookWeakReference.get().enableOverlays();
                        }
                    }
                });
                // Starts the owner's video at seekTime milliseconds, so 30000 starts thirty
                // seconds in.
                owner.youtubePlayer.loadVideo(owner.videoId, owner.seekTime);
                owner.youtubePlayer.setFullscreenControlFlags(5);
                owner.youtubePlayer.setShowFullscreenButton(false);
            }

            @Override
            public final void onInitializationFailure(final YouTubePlayer.Provider provider, final YouTubeInitializationResult youTubeInitializationResult) {
                owner.clearVideo(false);
            }
        });
    }
}
