/*
 * A FIFO queue of playlist entries that callers fill through playlist; playNext removes the head
 * and hands its experience to the activity.
 */
package com.pelsatro.lib.vrmodules.player;

import com.pelsatro.lib.activity.VRPlayerActivity;
import com.pelsatro.lib.data.model.PlaylistEntry;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The queue of experiences the player plays in turn: ads first, then the content.
 */
public final class PlaybackManager {
    private final VRPlayerActivity activity;
    public final Deque<PlaylistEntry> playlist = new ArrayDeque<PlaylistEntry>();

    public PlaybackManager(VRPlayerActivity activity) {
        this.activity = activity;
    }

    public boolean hasNext() {
        return !playlist.isEmpty();
    }

    /** Takes the head of the queue and switches the player to it. */
    public void playNext() {
        // poll returns null on an empty queue, so callers check hasNext first; otherwise
        // getVrExperience throws NullPointerException.
        activity.setNewVideo(playlist.poll().getVrExperience());
    }
}
