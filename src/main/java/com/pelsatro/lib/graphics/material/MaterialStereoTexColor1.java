/*
 * Draws a tinted, textured mesh like its parent, but chooses which half of the texture each eye
 * samples. In STEREO display mode the left eye uses MODE_TWO and the other eye MODE_THREE; every
 * other mode uses MODE_ONE. The texture transform is written after the parent's bindUniforms, so
 * it replaces any animation-frame transform, and it can mirror the image horizontally.
 */
package com.pelsatro.lib.graphics.material;

import android.opengl.GLES20;

import com.google.vrtoolkit.cardboard.Eye;
import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.material.programs.BaseMeshGLProgram;
import com.pelsatro.lib.graphics.material.programs.GLProgramTexColor1;
import com.pelsatro.lib.graphics.model.Mesh;
import com.pelsatro.lib.graphics.programs.ExtTextureProgram;
import com.pelsatro.lib.vrmodules.vrplayer.VRPlayerModule;

public final class MaterialStereoTexColor1 extends MaterialTexColor1 implements IFadeMaterial {
	public boolean swapEyes = false;
	/**
	 * Flip the texture horizontally
	 */
	public boolean flipHorizontal = false;
	/**
	 * Display mode. Should be one of the VRPlayerModule.DisplayMode values.
	 */
	public int displayMode = VRPlayerModule.DisplayMode.DEFAULT;
	private Pipeline pipeline;
	/**
	 * Stereo rendering mode. Is set based on the DisplayMode
	 */
	private int stereoMode;

	public MaterialStereoTexColor1(VRContext context, Pipeline pipeline) {
		super(context);
		this.pipeline = pipeline;
	}

	@Override
	public final void draw(Mesh mesh, float[] modelMatrix, float[] modelViewMatrix, float[] modelViewProjectionMatrix) {
		final float uScale;
		final float uOffset;

		// Recomputed on every draw because pipeline.eye changes between the left and right eye
		// passes of the same frame.
		if (displayMode == VRPlayerModule.DisplayMode.STEREO) {
			if (pipeline.eye.getType() == Eye.Type.LEFT) {
				stereoMode = ExtTextureProgram.StereoMode.MODE_TWO;
			} else {
				stereoMode = ExtTextureProgram.StereoMode.MODE_THREE;
			}
		} else {
			stereoMode = ExtTextureProgram.StereoMode.MODE_ONE;
		}

		final BaseMeshGLProgram program = getProgram();

		program.setupMesh(mesh, modelMatrix, modelViewMatrix, modelViewProjectionMatrix);
		bindUniforms();
		enableState();

		// A scale of -1 with offset 1 mirrors u under the scale-then-offset layout the parent uses
		// for animation frames: u = 0.25 becomes -0.25 + 1 = 0.75.
		uScale = flipHorizontal ? -1 : 1;
		uOffset = flipHorizontal ? 1 : 0;
		if (stereoMode == ExtTextureProgram.StereoMode.MODE_TWO) {
			// Halving vScale samples only part of the v range: offset 0 covers 0 to 0.5 for the
			// left eye, and offset 0.5 covers 0.5 to 1 for the other eye.
			setTexTransformVector(uScale, 0.5f, uOffset, 0);
		} else if (stereoMode == ExtTextureProgram.StereoMode.MODE_THREE) {
			setTexTransformVector(uScale, 0.5f, uOffset, 0.5f);
		} else {
			// MONO
			setTexTransformVector(uScale, 1, uOffset, 0);
		}

		BaseMeshGLProgram.drawMesh(mesh);
		restoreState();
	}

	private void setTexTransformVector(float uScale, float vScale, float uOffset, float vOffset) {
		// Writes into the program's shared vectorValues scratch array, the same array the parent's
		// bindUniforms fills, and uploads it right away.
		GLProgramTexColor1 texColorProgram = program;
		texColorProgram.vectorValues[0] = uScale;
		texColorProgram.vectorValues[1] = vScale;
		texColorProgram.vectorValues[2] = uOffset;
		texColorProgram.vectorValues[3] = vOffset;
		GLES20.glUniform4fv(texColorProgram.texTransformUniform, 1, texColorProgram.vectorValues, 0);
	}

}
