/*
 * Binds the exit-VR view, found by its id string, to the callback's VR toggle, and shows that view
 * only while the display mode is VR.
 */
package com.pelsatro.lib.vrmodules.buttons;

import android.app.Activity;
import android.view.View;

import com.pelsatro.lib.activity.BaseVRModule;
import com.pelsatro.lib.activity.RIdString;
import com.pelsatro.lib.activity.ViewHelper;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.vrmodules.player.ControlsListener;
import com.pelsatro.lib.vrmodules.player.PlaybackModule;

/**
 * The button that leaves VR, shown over the stereo view while the other controls are hidden.
 */
public final class ButtonModule extends BaseVRModule {
    private final View vrExit;

    public ButtonModule(Activity activity, VRContext vrContext, PlaybackModule.Controls controls,
                        final ControlsListener.Callback callback) {
        vrExit = ViewHelper.getViewByIdString(activity, RIdString.vrExit);
        // Clicking goes through setVrToggled, the same call the goggles button reaches through
        // ControlsListener, so both paths toggle the mode the same way.
        vrExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.setVrToggled();
            }
        });
    }

    @Override
    public void onDisplayModeChanged(int displayMode) {
        // GONE rather than INVISIBLE, so outside VR the button takes no layout space.
        vrExit.setVisibility(displayMode == DisplayMode.VR ? View.VISIBLE : View.GONE);
    }
}
