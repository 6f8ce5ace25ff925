// Stand-in for the public API of the video player SDK (com.garrobex.mobile.sdk.player, served by no registry),
// written from its callers in this tree.
// The player service can't be had: a player is made for the video id alone, and plays no media.
package com.garrobex.mobile.sdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrobex.mobile.sdk.player.model.VideoModel;

public final class OneSDK {
    private OneSDK() {
    }

    public interface PlayerCallback {
        void success(Player player);

        void error(Exception e);
    }

    /** Answers on the main thread, as a network answer would come. */
    public static void createPlayer(Context context, final String videoId, final PlayerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Player(new VideoModel(videoId)));
            }
        });
    }
}
