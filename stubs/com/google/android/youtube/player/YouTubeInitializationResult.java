// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, served by no registry), written from its callers in this tree.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
