package com.pelsatro.lib.graphics.material.programs;

import android.content.Context;

import com.pelsatro.lib.R;

/**
 * Shader program that renders a textured mesh lit by a single light.
 */
public class GLProgramTex1Light1 extends BaseMeshGLProgram {
    /**
     * Field initializers run after super() returns, so the program is already linked and current
     * when these are looked up.
     */
    protected int lightPosUniform = getUniformLocation("u_LightPos");
    protected int lightColorUniform = getUniformLocation("u_LightColor");

    public GLProgramTex1Light1(Context ctx) {
        super(ctx, R.raw.material_tex1_light1_vertex, R.raw.material_tex1_light1_fragment);

        checkGLError("GLProgramTex1Light1 params");
    }
}
