/*
 * Draws a mesh in one solid RGBA color using the cached GLProgramUniformColor; the color is the
 * only uniform it uploads before the base class draws.
 */
package com.pelsatro.lib.graphics.material;

import android.opengl.GLES20;

import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.material.programs.BaseMeshGLProgram;
import com.pelsatro.lib.graphics.material.programs.GLProgramUniformColor;

/**
 * Material for rendering a mesh with a color tint.
 */
public class MaterialUniformColor extends BaseMeshMaterial implements IFadeMaterial {
    private final float[] color = {1, 1, 1, 1};
    /**
     * Set by MaterialLibrary for a COLLADA diffuse color: the program draws the color, no texture.
     */
    public boolean textured = false;
    public boolean colored = true;
    GLProgramUniformColor program;

    public MaterialUniformColor(VRContext context) {
        program = context.programCache.getProgram(GLProgramUniformColor.class);
    }

    @Override
    protected final void bindUniforms() {
        GLES20.glUniform4fv(program.colorUniform, 1, color, 0);
    }

    @Override
    protected final BaseMeshGLProgram getProgram() {
        return program;
    }

    /**
     * Nothing to free: the program comes from the context's program cache rather than being
     * created here.
     */
    @Override
    public final void release() {

    }

    @Override
    public final void setAlpha(float alpha) {
        color[3] = alpha;
    }

    /**
     * Overwrites all four channels, including any alpha set earlier by setAlpha. The color starts
     * as opaque white.
     */
    public final void setColor(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }
}
