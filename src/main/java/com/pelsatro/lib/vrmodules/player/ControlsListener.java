/*
 * One click listener shared by the player's buttons: it reads the clicked view's resource entry
 * name and matches it against the RIdString names to pick a Callback method.
 */
package com.pelsatro.lib.vrmodules.player;

import android.view.View;

import com.pelsatro.lib.activity.RIdString;

/**
 * Passes clicks on the player's buttons (goggles, fullscreen, auto-scroll, reset, close) to the
 * Callback.
 */
public final class ControlsListener implements View.OnClickListener {
    public interface Callback {
        void setVrToggled();

        void onFullScreenClicked();

        /** Returns whether auto-scroll is now on. */
        boolean onAutoScrollClicked();

        void onCloseClicked();

        void onResetPositionClicked();
    }

    private final Callback callback;

    public ControlsListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // A clicked view with no id makes getResourceEntryName throw Resources.NotFoundException,
        // and a name that matches none of the buttons is ignored.
        String name = view.getResources().getResourceEntryName(view.getId());
        if (name.equals(RIdString.goggles.name)) {
            callback.setVrToggled();
        } else if (name.equals(RIdString.fullscreen.name)) {
            callback.onFullScreenClicked();
        } else if (name.equals(RIdString.autoScroll.name)) {
            // The button's activated state mirrors the answer, so its look follows whether
            // auto-scroll is on or off.
            view.setActivated(callback.onAutoScrollClicked());
        } else if (name.equals(RIdString.close.name)) {
            callback.onCloseClicked();
        } else if (name.equals(RIdString.resetPosition.name)) {
            callback.onResetPositionClicked();
        }
    }
}
