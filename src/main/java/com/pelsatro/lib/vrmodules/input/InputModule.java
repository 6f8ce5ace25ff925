package com.pelsatro.lib.vrmodules.input;

import com.pelsatro.lib.graphics.cardboard.VRContext;

/**
 * Input module of the VR player, the one VRContext.module holds; VRPlayerActivity adds it to its
 * modules last.
 */
public class InputModule {
    public InputModule(VRContext vrContext) {
    }
}
