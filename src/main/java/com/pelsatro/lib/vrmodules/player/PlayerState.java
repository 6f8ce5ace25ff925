/*
 * Holds the player's state enum and a timer that sums elapsed real time between its start and stop
 * calls.
 */
package com.pelsatro.lib.vrmodules.player;

import android.os.SystemClock;

public final class PlayerState {
    private PlayerState() {
    }

    /** A terminal state ends playback of the experience for good. */
    public enum PlayState {
        /**
         * Only Error is terminal.
         */
        Idle(false), Loading(false), Playing(false), Paused(false), Completed(false), Image(false), Error(true);

        public final boolean terminal;

        PlayState(boolean terminal) {
            this.terminal = terminal;
        }
    }

    /** Adds up the time spent between each start and stop. */
    public static final class GazeTimer {
        /**
         * A value of -1 means not running. A stop without a start adds nothing, and a second start
         * before stop moves the start point, so the earlier stretch is not counted.
         */
        private long startedAt = -1;
        public long totalMs;

        public void start() {
            startedAt = SystemClock.elapsedRealtime();
        }

        public void stop() {
            if (startedAt >= 0) {
                totalMs += SystemClock.elapsedRealtime() - startedAt;
                startedAt = -1;
            }
        }
    }
}
