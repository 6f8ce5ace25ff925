// Stand-in for the Cardboard SDK's (com.google.vrtoolkit.cardboard) Eye, which no registry serves:
// the per-eye parameters the renderer hands to each frame, with the screen area the eye draws to.
package com.google.vrtoolkit.cardboard;

public class Eye {
    /** Drawing for one screen; in VR mode the left eye (type 1) and the right eye (type 2) split it. */
    public static final class Type {
        public static final int MONOCULAR = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }

    private final int type;
    private final Viewport viewport = new Viewport();

    public Eye(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Viewport getViewport() {
        return viewport;
    }
}
