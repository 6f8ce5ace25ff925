/*
 * Mesh program that also locates default-color, highlight-color and progress uniforms once the
 * base constructor has linked it; a name the shader lacks leaves -1.
 */
package com.pelsatro.lib.graphics.material.programs;

import android.content.Context;

import com.pelsatro.lib.R;

public class GLProgramRampColor extends BaseMeshGLProgram {
    public int colorDefaultUniform = -1;
    public int colorHighlightUniform = -1;
    public int progressUniform = -1;

    public GLProgramRampColor(Context ctx) {
        super(ctx, R.raw.material_ramp_color_vertex, R.raw.material_ramp_color_fragment);

        colorDefaultUniform = getUniformLocation("u_Color_Default");
        colorHighlightUniform = getUniformLocation("u_Color_Highlight");
        progressUniform = getUniformLocation("u_Progress");
    }
}
