/*
 * Implemented by the events TimeEvents fires and undoes; getTime is compared in seconds with the
 * playback position.
 */
package com.pelsatro.lib.vrmodules.player;

/**
 * Something that happens at a time in the video: triggered when playback passes the time, and
 * undone when playback goes back before it.
 */
public interface TimedEvent {
    float getTime();

    void triggerTimeEvent();

    void triggerTimeEventInverse();
}
