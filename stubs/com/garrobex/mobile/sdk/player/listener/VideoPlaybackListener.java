// Stand-in for the video player SDK com.garrobex.mobile.sdk.player (its public API; the tree holds only unused internals
// of it), written from its callers in this tree. A player is plain: it keeps its state and plays nothing.
package com.garrobex.mobile.sdk.player.listener;

import com.garrobex.mobile.sdk.player.model.ErrorState;
import com.garrobex.mobile.sdk.player.model.VideoModel;

public interface VideoPlaybackListener {
    enum Quartile {
        FIRST, SECOND, THIRD, FOURTH
    }

    void onPlaybackError(VideoModel videoModel, ErrorState errorState);

    void onVideoEnded(VideoModel videoModel);

    void onVideoLoadingEnded(VideoModel videoModel);

    void onVideoLoadingStarted(VideoModel videoModel);

    void onVideoPause(VideoModel videoModel);

    void onVideoPlay(VideoModel videoModel);

    void onVideoQuartilePlayed(VideoModel videoModel, Quartile quartile);

    void onVideoStarted(VideoModel videoModel);
}
