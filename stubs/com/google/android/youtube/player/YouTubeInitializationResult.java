// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, a jar served by no registry), written
// from its callers in this tree. A player is plain: no YouTube service is reached, so initialising always fails
// with SERVICE_MISSING and the caller keeps its thumbnail.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
