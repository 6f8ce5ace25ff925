package com.pelsatro.lib.graphics.material.programs;

import android.content.Context;

import com.pelsatro.lib.R;

/**
 * Shader program that renders a mesh in a single uniform color.
 */
public class GLProgramUniformColor extends BaseMeshGLProgram {
    public int colorUniform = -1;

    public GLProgramUniformColor(Context ctx) {
        super(ctx, R.raw.material_uniform_color_vertex, R.raw.material_uniform_color_fragment);

        // Stays -1 if the shader has no active u_Color. Callers set the value.
        colorUniform = getUniformLocation("u_Color");
    }
}
