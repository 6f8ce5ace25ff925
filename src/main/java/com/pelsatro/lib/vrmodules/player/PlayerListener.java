/*
 * Implemented by the receiver that PlayerNodeController calls once a hiding animation finishes.
 */
package com.pelsatro.lib.vrmodules.player;

/**
 * Told when a panel of the player has finished hiding.
 */
public interface PlayerListener {
    void onHide();
}
