package com.pelsatro.lib.graphics.material.programs;

import android.content.Context;

import com.pelsatro.lib.R;

/**
 * Textured mesh program with a uniform color
 * and a texture-coordinate transform vector.
 */
public class GLProgramTexColor1 extends BaseMeshGLProgram {
    /**
     * Each stays -1 when the shader has no active uniform of that name.
     */
    public int colorUniform = -1;
    public int textureUniform = -1;
    public int texTransformUniform = -1;

    // Scratch vector for callers; none of the methods here use it.
    public final float[] vectorValues = new float[4];

    public GLProgramTexColor1(Context ctx) {
        // Shares GLProgramTex1's vertex shader and differs only in the fragment shader.
        super(ctx, R.raw.material_tex1_vertex, R.raw.material_texcolor1_fragment);

        colorUniform = getUniformLocation("u_Color");
        texTransformUniform = getUniformLocation("u_TexTransformVector");
        textureUniform = getUniformLocation("u_Texture");
    }
}
