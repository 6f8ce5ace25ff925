// Stand-in for the public API of the video player SDK (com.garrobex.mobile.sdk.player, served by no registry),
// written from its callers in this tree.
package com.garrobex.mobile.sdk.player.listener;

import com.garrobex.mobile.sdk.player.model.ErrorState;
import com.garrobex.mobile.sdk.player.model.VideoModel;

public interface VideoPlaybackListener {
    enum Quartile {
        FIRST,
        SECOND,
        THIRD,
        FOURTH
    }

    void onVideoLoadingStarted(VideoModel videoModel);

    void onVideoLoadingEnded(VideoModel videoModel);

    void onVideoStarted(VideoModel videoModel);

    void onVideoPlay(VideoModel videoModel);

    void onVideoPause(VideoModel videoModel);

    void onVideoQuartilePlayed(VideoModel videoModel, Quartile quartile);

    void onVideoEnded(VideoModel videoModel);

    void onPlaybackError(VideoModel videoModel, ErrorState errorState);
}
