// Stand-in for the public API of the video player SDK (com.garrobex.mobile.sdk.player, served by no registry),
// written from its callers in this tree.
package com.garrobex.mobile.sdk.player;

import android.widget.SeekBar;

import com.garrobex.mobile.sdk.player.view.PlayerView;

/** Joins a player to a player view: the view's seeker moves the player. */
public class Binder {
    private final PlayerView playerView;
    private Player player;

    public Binder(PlayerView playerView) {
        this.playerView = playerView;
    }

    public void setPlayer(final Player player) {
        this.player = player;
        SeekBar seeker = (SeekBar) playerView.getContentControlsView().getSeekerView();
        seeker.setOnSeekBarChangeListener(player == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                player.startSeek();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    player.seekTo((double) progress / seekBar.getMax());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.stopSeek();
            }
        });
    }

    public Player getPlayer() {
        return player;
    }
}
