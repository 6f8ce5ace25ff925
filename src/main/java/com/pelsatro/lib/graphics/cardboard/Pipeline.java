/*
 * Holds per-frame camera state for Cardboard rendering: the eye, head transform and projection,
 * plus public view, head and model-view-projection matrices for callers to fill and read. A scroll
 * rotation built from a yaw and a pitch can be folded into any matrix, and the yaw of the view
 * matrix can be read back. All matrices are column-major float[16] arrays used with
 * android.opengl.Matrix.
 */
package com.pelsatro.lib.graphics.cardboard;

import android.opengl.Matrix;

import com.google.vrtoolkit.cardboard.Eye;
import com.google.vrtoolkit.cardboard.HeadTransform;

public final class Pipeline {
    public Eye eye;
    HeadTransform headTransform;
    public float[] projectionMatrix;
    float yawOffset;
    public float scrollAngle;
    float pitchOffset;
    public PipelineState state;

    private final float[] rotate90 = new float[16];
    private final float[] rotate180 = new float[16];
    private final float[] rotate270 = new float[16];
    private final float[] scrollYawMatrix = new float[16];
    private final float[] scrollPitchMatrix = new float[16];
    private final float[] tempMatrix = new float[16];
    private final int[] viewport = new int[4];
    public float[] viewMatrix = new float[16];
    public float[] modelViewProjection = new float[16];
    public float[] headView = new float[16];
    float[] eyeViewMatrix = new float[16];
    public float[] modelViewMatrix = new float[16];
    private final float[] identityMatrix = new float[16];

    public Pipeline() {
        Matrix.setIdentityM(identityMatrix, 0);
        // Precomputed rotations of -90, -180 and -270 degrees about the Z axis.
        Matrix.setRotateM(rotate90, 0, -90, 0, 0, 1);
        Matrix.setRotateM(rotate180, 0, -180, 0, 0, 1);
        Matrix.setRotateM(rotate270, 0, -270, 0, 0, 1);
    }

    /**
     * Both angles are in degrees, as setRotateM expects; scrollAngle keeps only the yaw, and the
     * pitch lives only in scrollPitchMatrix.
     */
    public final void setScrollRotation(float yaw, float pitch) {
        scrollAngle = yaw;
        Matrix.setRotateM(scrollYawMatrix, 0, yaw, 0, 1, 0);
        Matrix.setRotateM(scrollPitchMatrix, 0, pitch, 1, 0, 0);
    }

    /**
     * Right-multiplies in place, so matrixToUpdate becomes matrixToUpdate × yaw × pitch; the
     * product passes through tempMatrix because multiplyMM must not write into one of its own
     * inputs.
     */
    public final void applyScrollRotation(float[] matrixToUpdate) {
        Matrix.multiplyMM(tempMatrix, 0, matrixToUpdate, 0, scrollYawMatrix, 0);
        Matrix.multiplyMM(matrixToUpdate, 0, tempMatrix, 0, scrollPitchMatrix, 0);
    }

    /**
     * Yaw in radians is atan2(-m[2], m[10]); when m[6] is so close to ±1 that 1 - m[6]² drops
     * below 1e-6 it returns 0 instead, and an identity view matrix also yields 0.
     */
    public final float getYaw() {
        return 1.0f - viewMatrix[6] * viewMatrix[6] >= 1.0E-6f ?
                (float)Math.atan2(-viewMatrix[2], viewMatrix[10]) : 0.0f;
    }

}
