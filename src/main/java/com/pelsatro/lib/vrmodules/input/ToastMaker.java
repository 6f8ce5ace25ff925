/*
 * Builds toasts on the VR context's application context and leaves showing them to the caller; the
 * class cannot be instantiated.
 */
package com.pelsatro.lib.vrmodules.input;

import android.widget.Toast;

import com.pelsatro.lib.graphics.cardboard.VRContext;

/**
 * Short messages of the VR player.
 */
public final class ToastMaker {
    private ToastMaker() {
    }

    public static Toast makeText(VRContext vrContext, String text, int duration) {
        return Toast.makeText(vrContext.appContext, text, duration);
    }
}
