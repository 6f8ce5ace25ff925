/*
 * Wraps one OpenGL ES texture whose handle stays 0 until createTexture runs, with the target set
 * to GL_TEXTURE_2D. The base class loads synchronously: beginLoad only runs its callback and
 * isLoaded is always true, and subclasses override these to load later. Its methods issue GL
 * calls, so a GL context must be current on the calling thread.
 */
package com.pelsatro.lib.graphics.cardboard;

import android.graphics.PointF;
import android.opengl.GLES20;

public class Texture {
    protected final PointF sizeInPixels;
    protected int handle;
    protected int target;

    protected final boolean hasHandle() {
        return handle != 0;
    }

    /**
     * The old texture is deleted first so a repeated call leaves no orphaned handle; the new one
     * stays bound only while its filtering and edge clamping are set.
     */
    protected final void createTexture() {
        deleteTexture();
        int[] handles = new int[1];
        GLES20.glGenTextures(1, handles, 0); // Generate a handle
        if(handles[0] == 0) {
            throw new RuntimeException("Failed to generate a texture handle");
        }
        this.handle = handles[0];
        bindHandle();
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
    }

    protected Texture() {
        this.target = GLES20.GL_TEXTURE_2D;
        this.handle = 0;
        this.sizeInPixels = new PointF(0, 0);
    }

    private final void deleteTexture() {
        GLES20.glDeleteTextures(1, new int[]{handle}, 0);
    }

    private final void bindHandle() {
        GLES20.glBindTexture(this.target, this.handle);
    }

    public void beginLoad(Runnable callback) {
        if(callback != null) {
            callback.run();
        }
    }

    public void bind() {
        bindHandle();
    }

    /**
     * Returns the live size object rather than a copy, so later loads update what callers hold.
     */
    public final PointF getSizeInPixels() {
        return this.sizeInPixels;
    }

    public boolean isLoaded() {
        return true;
    }

    /**
     * Zeroing the handle makes hasHandle false, so a subclass can create a fresh texture later.
     */
    public void recycle() {
        deleteTexture();
        this.handle = 0;
    }

}
