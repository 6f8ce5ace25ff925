/*
 * Holds the 4x4 identity as a shared float array; the array itself is mutable, so callers must not
 * write into it.
 */
package com.pelsatro.lib.graphics.asset;

/**
 * Shared constant matrices, column-major as android.opengl.Matrix uses them.
 */
public final class Matrices {
    public static final float[] IDENTITY = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1
    };

    private Matrices() {
    }
}
