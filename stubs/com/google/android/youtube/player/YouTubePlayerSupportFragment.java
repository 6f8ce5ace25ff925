// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, a jar served by no registry), written
// from its callers in this tree. A player is plain: no YouTube service is reached, so initialising always fails
// with SERVICE_MISSING and the caller keeps its thumbnail.
package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
