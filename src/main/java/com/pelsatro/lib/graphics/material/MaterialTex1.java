/*
 * Draws a mesh with one texture: bindUniforms binds it before the base class enables state and
 * draws, and release recycles it if set.
 */
package com.pelsatro.lib.graphics.material;

import com.pelsatro.lib.graphics.cardboard.Texture;
import com.pelsatro.lib.graphics.material.programs.BaseMeshGLProgram;
import com.pelsatro.lib.graphics.material.programs.GLProgramTex1;

/**
 * Renders a mesh with a texture applied.
 */
public final class MaterialTex1 extends BaseMeshMaterial {

    public Texture texture;

    GLProgramTex1 program;

    @Override
    protected final BaseMeshGLProgram getProgram() {
        return program;
    }

    @Override
    protected final void bindUniforms() {
        // The texture must be set before drawing; only release checks it for null.
        texture.bind();
    }

    @Override
    public final void release() {
        if (texture != null) {
            texture.recycle();
        }
    }
}
