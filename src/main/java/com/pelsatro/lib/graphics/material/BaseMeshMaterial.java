package com.pelsatro.lib.graphics.material;

import com.pelsatro.lib.graphics.material.programs.BaseMeshGLProgram;
import com.pelsatro.lib.graphics.model.Mesh;

/**
 * Base class used to draw meshes using material properties.
 */
public abstract class BaseMeshMaterial extends BaseBlendDepthMaterial implements IMeshMaterial {


	/**
	 * Binds required program uniforms for the material
	 */
	protected abstract void bindUniforms();

	/**
	 * Returns the required program using for the material
	 */
	protected abstract BaseMeshGLProgram getProgram();

	/**
	 * Render states are switched on just around the draw call and restored right after it, so they
	 * do not carry over to the next mesh.
	 */
	@Override
	public void draw(Mesh mesh, float[] modelMatrix, float[] modelViewMatrix, float[] modelViewProjectionMatrix) {
		final BaseMeshGLProgram program = getProgram();

		program.setupMesh(mesh, modelMatrix, modelViewMatrix, modelViewProjectionMatrix);
		bindUniforms();
		enableState();
		BaseMeshGLProgram.drawMesh(mesh);
		restoreState();
	}
}
