/*
 * Wraps a shader program built from the ext_texture vertex and fragment raw resources. It caches
 * the locations of its five uniforms in public fields, so drawing code can set the texture,
 * texture transform, alpha, overlay color and texture-coordinate scale and shift without looking
 * them up on every frame.
 */
package com.pelsatro.lib.graphics.programs;

import android.content.Context;

import com.pelsatro.lib.R;
import com.pelsatro.lib.graphics.material.programs.BaseMeshGLProgram;

public final class ExtTextureProgram extends BaseMeshGLProgram
{
    // Stereo modes, held as plain int values.
    public static final class StereoMode
    {
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_THREE = 3;
        private static final int[] VALUES = {MODE_ONE, MODE_TWO, MODE_THREE};

        protected StereoMode()
        {
        }
    }

    public int textureLocation;
    public int texTransformLocation;
    public int alphaLocation;
    public int overlayColorLocation;
    public int texCoordScaleShiftLocation;

    public ExtTextureProgram(Context context)
    {
        super(context, R.raw.ext_texture_vertex, R.raw.ext_texture_fragment);

        // GL errors are checked with separate tags after the base class builds the program and
        // again after the lookups, so a failure can be placed in one stage or the other.
        checkGLError("ExtTextureProgram");

        textureLocation = getUniformLocation("u_Texture");
        texTransformLocation = getUniformLocation("u_TexTransform");
        alphaLocation = getUniformLocation("u_Alpha");
        overlayColorLocation = getUniformLocation("u_OverlayColor");
        texCoordScaleShiftLocation = getUniformLocation("u_TexCoordScaleShift");

        checkGLError("ExtTextureProgram params");
    }

    @Override
    public final void release()
    {
        super.release();
    }
}
