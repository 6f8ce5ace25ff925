// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, a jar served by no registry), written
// from its callers in this tree. A player is plain: no YouTube service is reached, so initialising always fails
// with SERVICE_MISSING and the caller keeps its thumbnail.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;
    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    void setPlaybackEventListener(PlaybackEventListener listener);

    void loadVideo(String videoId, int timeMillis);

    void setFullscreenControlFlags(int flags);

    void setShowFullscreenButton(boolean show);

    void pause();

    int getCurrentTimeMillis();

    void release();
}
