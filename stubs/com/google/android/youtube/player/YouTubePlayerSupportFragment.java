// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, served by no registry), written from its callers in this tree.
// A plain player: the YouTube service can't be had, so no video is fetched or decoded. It shows the
// id of the video it was given and keeps the playback state and position, which advances while it plays.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Unlike the YouTube fragment, initialize ignores the developer key and calls
 * onInitializationSuccess at once on the caller's thread with a new player each time, loadVideo
 * reports onPlaying straight away without buffering, and the fullscreen settings do nothing.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private TextView screen;
    private String videoId;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(0xff000000);
        screen.setTextColor(0xffffffff);
        screen.setText(videoId);
        return screen;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private final class Player implements YouTubePlayer {
        private YouTubePlayer.PlaybackEventListener listener;
        private int positionMillis;
        private long playingSince = -1;
        private boolean released;

        @Override
        public void loadVideo(String id, int timeMillis) {
            checkNotReleased();
            videoId = id;
            if (screen != null) {
                screen.setText(id);
            }
            positionMillis = timeMillis;
            playingSince = SystemClock.uptimeMillis();
            if (listener != null) {
                listener.onPlaying();
            }
        }

        @Override
        public void pause() {
            checkNotReleased();
            if (playingSince >= 0) {
                positionMillis = getCurrentTimeMillis();
                playingSince = -1;
                if (listener != null) {
                    listener.onPaused();
                }
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            checkNotReleased();
            return playingSince < 0 ? positionMillis : positionMillis + (int) (SystemClock.uptimeMillis() - playingSince);
        }

        @Override
        public void release() {
            released = true;
        }

        @Override
        public void setPlaybackEventListener(YouTubePlayer.PlaybackEventListener playbackEventListener) {
            listener = playbackEventListener;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }
    }
}
