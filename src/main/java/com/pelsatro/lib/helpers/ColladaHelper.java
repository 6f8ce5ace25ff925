/*
 * Static bridge to one activity. enter and exit set and clear the window's keep-screen-on flag,
 * and reset reports a user interaction. init must run first because the methods use the stored
 * activity without a null check, and a later init replaces it.
 */
package com.pelsatro.lib.helpers;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Ties the player's 3D carousel to its activity: while the carousel is open the viewer only looks,
 * so the screen is kept on, and a step through the carousel counts as the user's interaction.
 */
public final class ColladaHelper {
    private static Activity activity;

    private ColladaHelper() {
    }

    public static void init(Activity playerActivity) {
        activity = playerActivity;
    }

    public static void enter() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void exit() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void reset() {
        activity.onUserInteraction();
    }
}
