/*
 * Switches GL blending, depth testing and depth writes around a draw. Subclasses call enableState
 * before drawing and restoreState after it, and only flags that differ from the defaults change GL
 * state.
 */
package com.pelsatro.lib.graphics.material;

import android.opengl.GLES20;

/**
 * Allows certain rendering states (depth test, etc) to be configured.
 */
public abstract class BaseBlendDepthMaterial {

	public boolean blendEnabled = false;
	public boolean depthTestEnabled = true;
	public boolean depthMaskEnabled = true;

	/**
	 * Enables specified states.
	 */
	protected final void enableState() {
		if (blendEnabled) {
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
		if (!depthTestEnabled) {
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		}
		if (!depthMaskEnabled) {
			GLES20.glDepthMask(false);
		}
	}

	/**
	 * Restores specified render states.
	 */
	protected final void restoreState() {
		// Restoring assumes that before enableState, blending was off and depth test and depth
		// mask were on. Each branch mirrors one in enableState, so the flags must not change
		// between the two calls.
		if (blendEnabled) {
			GLES20.glDisable(GLES20.GL_BLEND);
		}
		if (!depthTestEnabled) {
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		}
		if (!depthMaskEnabled) {
			GLES20.glDepthMask(true);
		}
	}
}
