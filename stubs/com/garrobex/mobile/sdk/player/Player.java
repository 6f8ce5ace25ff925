// Stand-in for the video player SDK com.garrobex.mobile.sdk.player (its public API; the tree holds only unused internals
// of it), written from its callers in this tree. A player is plain: it keeps its state and plays nothing.
package com.garrobex.mobile.sdk.player;

import com.garrobex.mobile.sdk.player.listener.VideoPlaybackListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class Player {
    public static final class Properties {
        public final Video video = new Video();
    }

    public static final class Video {
        private final Time time = new Time();

        public Time getTime() {
            return time;
        }
    }

    public static final class Time {
        /** Seconds; 0 while nothing is loaded. */
        double duration;

        public double getDuration() {
            return duration;
        }
    }

    private final Properties properties = new Properties();
    private final CopyOnWriteArrayList<VideoPlaybackListener> observers = new CopyOnWriteArrayList<>();
    public boolean playing;
    public boolean seeking;
    /** The position, as a fraction of the duration. */
    public double position;

    public Properties getProperties() {
        return properties;
    }

    public void addPlayerStateObserver(VideoPlaybackListener observer) {
        observers.add(observer);
    }

    public void removePlayerStateObserver(VideoPlaybackListener observer) {
        observers.remove(observer);
    }

    public void play() {
        playing = true;
    }

    public void startSeek() {
        seeking = true;
    }

    public void seekTo(double fraction) {
        position = Math.max(0, Math.min(1, fraction));
    }

    public void stopSeek() {
        seeking = false;
    }
}
