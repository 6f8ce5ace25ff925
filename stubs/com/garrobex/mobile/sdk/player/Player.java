// Stand-in for the public API of the video player SDK (com.garrobex.mobile.sdk.player, served by no registry),
// written from its callers in this tree.
// A plain player: it keeps the playback state and a position that advances while it plays, and tells
// its observers; there is no media, so the duration stays 0.
package com.garrobex.mobile.sdk.player;

import android.os.SystemClock;

import com.garrobex.mobile.sdk.player.listener.VideoPlaybackListener;
import com.garrobex.mobile.sdk.player.model.VideoModel;
import com.garrobex.mobile.sdk.player.model.properties.Properties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Player {
    private final VideoModel videoModel;
    private final Properties properties = new Properties();
    private final List<VideoPlaybackListener> observers = new CopyOnWriteArrayList<>();
    private boolean started;
    private long playingSince = -1;
    private long position;

    Player(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public void play() {
        if (playingSince >= 0) {
            return;
        }
        playingSince = SystemClock.uptimeMillis();
        for (VideoPlaybackListener observer : observers) {
            if (!started) {
                observer.onVideoStarted(videoModel);
            }
            observer.onVideoPlay(videoModel);
        }
        started = true;
    }

    public void pause() {
        if (playingSince < 0) {
            return;
        }
        position = currentPosition();
        playingSince = -1;
        for (VideoPlaybackListener observer : observers) {
            observer.onVideoPause(videoModel);
        }
    }

    public void startSeek() {
    }

    /** Moves to a fraction of the duration, from 0 to 1. */
    public void seekTo(double fraction) {
        position = (long) (fraction * properties.video.getTime().getDuration());
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public void stopSeek() {
    }

    public void addPlayerStateObserver(VideoPlaybackListener observer) {
        observers.add(observer);
    }

    public void removePlayerStateObserver(VideoPlaybackListener observer) {
        observers.remove(observer);
    }

    public Properties getProperties() {
        properties.video.getTime().current = currentPosition();
        return properties;
    }

    private long currentPosition() {
        return playingSince < 0 ? position : position + SystemClock.uptimeMillis() - playingSince;
    }
}
