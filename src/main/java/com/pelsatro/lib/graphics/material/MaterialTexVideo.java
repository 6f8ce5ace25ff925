/*
 * Draws a mesh textured with video frames that arrive through an Android SurfaceTexture bound to
 * an external OES texture. The first draw creates the shader program, texture and SurfaceTexture
 * on the GL thread. It then posts the SurfaceTexture to the FrameListener on the given Handler so
 * a producer can render into it. onFrameAvailable only raises a flag under a lock on this object,
 * and the next draw latches the frame and its transform under the same lock. release posts
 * onRelease and frees the SurfaceTexture and program, so a later draw builds them again.
 */
package com.pelsatro.lib.graphics.material;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;

import com.google.vrtoolkit.cardboard.Eye;
import com.pelsatro.lib.graphics.cardboard.FrameListener;
import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.model.Mesh;
import com.pelsatro.lib.graphics.programs.ExtTextureProgram;
import com.pelsatro.lib.vrmodules.vrplayer.VRPlayerModule;
import com.pelsatro.lib.vrmodules.player.VideoSource;

/**
 * Used for rendering Video textures.
 */
public final class MaterialTexVideo implements SurfaceTexture.OnFrameAvailableListener, IMeshMaterial, VideoSource {

    private VRContext context;
    private ExtTextureProgram program;
    private Context androidContext;

    private final Pipeline pipeline;
    private final Handler handler;
    final FrameListener frameHandler;

    /**
     * Set on the first draw and never cleared; release sends onRelease only when it is set, so
     * releasing before any draw notifies no one.
     */
    private boolean initialized = false;
    private SurfaceTexture surfaceTexture;
    private int textureId = 0;
    /**
     * Written on the thread that reports new frames and read on the GL thread, always inside
     * synchronized blocks on this object.
     */
    private boolean frameAvailable = false;
    private float[] surfaceTransform;
    private float alpha = .5f;

    /**
     * Set it to disable head tracking movement. Used only when display mode is set to Near_Screen.
     */
    private boolean headTrackingDisabled = false;

    /**
     * Used as the MVP matrix only in NEAR_SCREEN mode with head tracking disabled, so camera and
     * head movement do not move the mesh.
     */
    public float[] identityMatrix = new float[16];

    /**
     * Video display mode.
     */
    private int displayMode = VRPlayerModule.DisplayMode.DEFAULT;

    public MaterialTexVideo(VRContext context, FrameListener frameHandler, Pipeline pipeline, Handler handler) {
        this.frameHandler = frameHandler;
        this.handler = handler;
        this.context = context;
        this.androidContext = context.appContext;
        this.pipeline = pipeline;
        Matrix.setIdentityM(identityMatrix, 0);
    }

    @Override
    public final void draw(Mesh mesh, float[] objectMatrix, float[] objectViewMatrix, float[] worldViewProjectionMatrix) {
        // A null program doubles as the "not set up" marker. Setup is deferred to draw because GL
        // objects must be created while the GL context is current, which holds during draw.
        if (program == null) {
            program = new ExtTextureProgram(androidContext);
            /**
             * Steps required to initialize a SurfaceTexture.
             */
            final int handle[] = { 0 };
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glGenTextures(1, handle, 0);
            ExtTextureProgram.checkGLError("Texture generate");

            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, handle[0]);
            ExtTextureProgram.checkGLError("Texture bind");
            textureId = handle[0];
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTransform = new float[16];
            // Listen for new frame availability
            surfaceTexture.setOnFrameAvailableListener(this);

            // A final local copy lets the posted runnable hand over the SurfaceTexture created
            // here, even if release later sets the field to null.
            final SurfaceTexture texture = surfaceTexture;
            // Without a handler and listener nothing is notified; the surface is reachable only
            // through getSurfaceTexture.
            if (handler != null && frameHandler != null) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        frameHandler.onSurfaceTexture(texture);
                    }
                });
            }

            initialized = true;
        }

        synchronized (this) {
            if (frameAvailable) {
                // updateTexImage must run on the GL thread. It latches the newest frame, so
                // several frames arriving between draws collapse into one update, and the
                // transform is re-read because it can change per frame.
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(surfaceTransform);
                frameAvailable = false;
            }
        }

        final int stereoMode;
        if (displayMode != VRPlayerModule.DisplayMode.STEREO) {
            stereoMode = ExtTextureProgram.StereoMode.MODE_ONE;
        } else {
            if (pipeline.eye.getType() == Eye.Type.LEFT) {
                stereoMode = ExtTextureProgram.StereoMode.MODE_TWO;
            } else {
                stereoMode = ExtTextureProgram.StereoMode.MODE_THREE;
            }
        }

        float[] mvpMatrix;
        // Only this combination ignores the pipeline's matrix; NEAR_SCREEN with tracking enabled
        // still follows the head.
        if (displayMode == VRPlayerModule.DisplayMode.NEAR_SCREEN && headTrackingDisabled) {
            mvpMatrix = identityMatrix;
        } else {
            mvpMatrix = worldViewProjectionMatrix;
        }
        // Only the MVP matrix is passed; the model and model-view matrices are null for this
        // program.
        program.setupMesh(mesh, null, null, mvpMatrix);
        // The overlay alpha is 1 - alpha, so with the default alpha of 0.5 the overlay value is
        // 0.5.
        GLES20.glUniform4f(program.overlayColorLocation, 1, 1, 1, 1 - alpha);
        GLES20.glUniform1f(program.alphaLocation, 1);
        // Until the first frame is latched, surfaceTransform stays all zeros as allocated.
        GLES20.glUniformMatrix4fv(program.texTransformLocation, 1, false, surfaceTransform, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(program.textureLocation, 0);

        // Texture transform: [uScale, vScale, uOffset, vOffset]
        if (stereoMode == ExtTextureProgram.StereoMode.MODE_TWO) {
            // Same eye split as the stereo texture material: MODE_TWO samples v from 0 to 0.5 and
            // MODE_THREE samples v from 0.5 to 1, with no horizontal flip.
            GLES20.glUniform4f(program.texCoordScaleShiftLocation, 1, 0.5f, 0, 0);
        } else if (stereoMode == ExtTextureProgram.StereoMode.MODE_THREE) {
            GLES20.glUniform4f(program.texCoordScaleShiftLocation, 1, 0.5f, 0, 0.5f);
        } else {
            GLES20.glUniform4f(program.texCoordScaleShiftLocation, 1, 1, 0, 0);
        }
        ExtTextureProgram.drawMesh(mesh);

        ExtTextureProgram.checkGLError("ExtTextureProgram draw");

    }

    @Override
    public final void release() {
        // Notify the listener on the handler's thread
        if (initialized && handler != null && frameHandler != null) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    frameHandler.onRelease();
                }
            });
        }

        // Destroy the texture immediately
        if (surfaceTexture != null) {
            // This runs on the calling thread right away, while onRelease runs later on the
            // handler's thread, so the listener is told only after the SurfaceTexture is already
            // released.
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (program != null) {
            program.release();
            program = null;
        }
    }

    @Override
    public final SurfaceTexture getSurfaceTexture(){
        return surfaceTexture;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            frameAvailable = true;
        }
    }

    /**
     * Sets video display mode
     * @param headTrackingDisabled set it to true to disable head tracking movement
     * @param displayMode for possible modes, check the VRPlayerModule.DisplayMode class
     */
    public final void setDisplayMode(boolean headTrackingDisabled, int displayMode){
        // Both values are read on every draw, so a change takes effect from the next frame.
        this.headTrackingDisabled = headTrackingDisabled;
        this.displayMode = displayMode;
    }
}
