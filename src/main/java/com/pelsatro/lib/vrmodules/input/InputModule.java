/*
 * Registers itself on the VR context when constructed, so the context's module field points to the
 * last InputModule built.
 */
package com.pelsatro.lib.vrmodules.input;

import com.pelsatro.lib.activity.BaseVRModule;
import com.pelsatro.lib.graphics.cardboard.VRContext;

/**
 * Input module of the VR player, the one VRContext.module holds; VRPlayerActivity adds it to its
 * modules last.
 */
public class InputModule extends BaseVRModule {
    public InputModule(VRContext vrContext) {
        vrContext.module = this;
    }
}
