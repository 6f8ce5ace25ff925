package com.pelsatro.lib.graphics.material.programs;

import android.content.Context;

import com.pelsatro.lib.R;

/**
 * Shader program that renders a mesh with a single texture.
 */
public class GLProgramTex1 extends BaseMeshGLProgram {
    /**
     * Uses only the standard attributes and matrices; no extra uniforms are looked up.
     */
    public GLProgramTex1(Context ctx) {
        super(ctx, R.raw.material_tex1_vertex, R.raw.material_tex1_fragment);
    }
}
