package com.pelsatro.lib.graphics.material;

import android.opengl.GLES20;

import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.material.programs.BaseMeshGLProgram;
import com.pelsatro.lib.graphics.material.programs.GLProgramRampColor;

/**
 * Material that renders a mesh with a color gradient applied.
 */
public final class MaterialRampColor extends BaseMeshMaterial implements IFadeMaterial {

    GLProgramRampColor program;
    public float rampPosition;
    /**
     * The RGBA colors at the two ends of the ramp, opaque white by default. The arrays are final,
     * so they are edited in place.
     */
    public final float[] startColor = {1,1,1,1};
    public final float[] endColor = {1,1,1,1};


    public MaterialRampColor(VRContext context) {
        this.program = context.programCache.getProgram(GLProgramRampColor.class);
    }

    @Override
    protected final void bindUniforms() {
        GLES20.glUniform4fv(program.colorDefaultUniform, 1, startColor, 0);
        GLES20.glUniform4fv(program.colorHighlightUniform, 1, endColor, 0);
        GLES20.glUniform1f(program.progressUniform, rampPosition);
    }

    @Override
    protected final BaseMeshGLProgram getProgram() {
        return program;
    }

    /**
     * Empty because this material holds no texture, and its program comes from the context's
     * cache.
     */
    @Override
    public final void release() {

    }

    @Override
    public final void setAlpha(float alpha) {
        // Set the alpha for the whole ramp
        // For setting the start and end alpha values separately use settings the components in arrays above
        startColor[3] = alpha;
        endColor[3] = alpha;
    }
}
