/*
 * Bridges the CardboardView stereo callbacks to the player. Each new frame stores the head
 * transform, fills viewMatrix and calls onUpdate with the seconds since the previous frame. Each
 * eye then sets its viewport, clears, rebuilds the perspective and copies viewMatrix into headView
 * before calling onDraw. Surface creation, size changes and shutdown are passed on to the player.
 */
package com.pelsatro.lib.graphics.cardboard;

/*
 * Plain stand-in for the player's OpenGL renderer (a renderer is not rebuilt). It fills the
 * Pipeline for each frame and eye and hands it to the player, which draws through the scene
 * classes; the GL calls go to whatever GL context the CardboardView has.
 *
 * The Pipeline is filled the way SceneRenderer reads it: projectionMatrix holds the perspective
 * and headView the eye's view (head view turned by the scroll rotation); viewMatrix holds the
 * eye's view too, for the gaze ray and Pipeline.getYaw.
 */

import android.app.Activity;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.Eye;
import com.google.vrtoolkit.cardboard.HeadTransform;
import com.pelsatro.lib.activity.IDisplayModeListener;

public final class VRRenderer implements CardboardView.StereoRenderer, IDisplayModeListener {
    public static final float DEFAULT_FIELD_OF_VIEW = 90f;
    /**
     * Near and far clip planes used for every eye's perspective.
     */
    private static final float Z_NEAR = 0.1f;
    private static final float Z_FAR = 100f;

    /** What the player does on the renderer's callbacks. */
    public interface GazeTimed {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onDraw(Pipeline pipeline);

        void onUpdate(Pipeline pipeline, float deltaTime);

        void onSurfaceDestroyed();
    }

    public final Pipeline pipeline = new Pipeline();
    /** Width and height drawn to; null until known, and dropped when they may have changed. */
    public Point screenParams;
    public ScrollRotationController scrollController;
    private final Activity activity;
    private final GazeTimed player;
    private final PipelineState state = new PipelineState();
    /**
     * The same array is set as pipeline.projectionMatrix in the constructor and rewritten in place
     * per eye, so holders of the pipeline see the latest eye's projection.
     */
    private final float[] perspective = new float[16];
    private float fieldOfView = DEFAULT_FIELD_OF_VIEW;
    /**
     * -1 marks no frame yet, so the first onNewFrame reports a delta of 0 rather than the time
     * since boot.
     */
    private long lastFrameMs = -1;

    public VRRenderer(Activity activity, GazeTimed player) {
        this.activity = activity;
        this.player = player;
        // Sharing the array rather than copying it is what lets onDrawEye update the projection
        // without setting the field again.
        pipeline.projectionMatrix = perspective;
    }

    public void setFieldOfView(float fieldOfView) {
        // Takes effect at the next onDrawEye, where the perspective is rebuilt.
        this.fieldOfView = fieldOfView;
    }

    @Override
    public void onSurfaceCreated() {
        // Opaque black clear color, set once per GL surface.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        player.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Kept as the fallback size for eyes whose viewport reports no width or height.
        screenParams = new Point(width, height);
        player.onSurfaceChanged(width, height);
    }

    @Override
    public void onNewFrame(HeadTransform headTransform) {
        long now = SystemClock.uptimeMillis();
        // Frames at 1000 ms and 1016 ms give a deltaTime of 0.016 seconds; uptimeMillis does not
        // jump with wall-clock changes.
        float deltaTime = lastFrameMs < 0 ? 0f : (now - lastFrameMs) / 1000f;
        lastFrameMs = now;
        pipeline.headTransform = headTransform;
        // The raw head view is written into viewMatrix, and the same array is then handed to
        // applyScrollRotation before onUpdate runs.
        headTransform.getHeadView(pipeline.viewMatrix, 0);
        pipeline.applyScrollRotation(pipeline.viewMatrix);
        player.onUpdate(pipeline, deltaTime);
    }

    @Override
    public void onDrawEye(Eye eye) {
        // Before onSurfaceChanged has run, the display size from the activity's resources is used
        // instead of the surface size.
        if (screenParams == null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            screenParams = new Point(metrics.widthPixels, metrics.heightPixels);
        }
        // A zero viewport dimension falls back to the stored size, so a 0x0 viewport on a
        // 1920x1080 surface draws full screen.
        int width = eye.getViewport().width > 0 ? eye.getViewport().width : screenParams.x;
        int height = eye.getViewport().height > 0 ? eye.getViewport().height : screenParams.y;
        GLES20.glViewport(eye.getViewport().x, eye.getViewport().y, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The aspect comes from the chosen width and height: 960x1080 gives about 0.889. A zero
        // height uses 1 so there is no division by zero.
        Matrix.perspectiveM(perspective, 0, fieldOfView, height > 0 ? (float) width / height : 1f, Z_NEAR, Z_FAR);
        // Copied per eye, so a change the player makes to headView while drawing one eye does not
        // carry into the next eye or into viewMatrix.
        System.arraycopy(pipeline.viewMatrix, 0, pipeline.headView, 0, 16);
        pipeline.eye = eye;
        // The one state object is set on every eye, so it is never null when onDraw runs.
        pipeline.state = state;
        player.onDraw(pipeline);
    }

    @Override
    public void onRendererShutdown() {
        // The only place where the player is told the surface is gone.
        player.onSurfaceDestroyed();
    }

    /** The CardboardView draws one eye or two as its VR mode says; the renderer draws each the same way. */
    @Override
    public void onDisplayModeChanged(int displayMode) {
    }
}
