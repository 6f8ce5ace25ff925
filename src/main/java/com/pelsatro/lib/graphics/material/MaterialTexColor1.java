/*
 * Draws a mesh with an RGBA tint and an optional texture, optionally showing one frame of a
 * sprite-sheet animation. draw sets up the cached GLProgramTexColor1, uploads the color, texture
 * transform and texture, wraps the draw in the blend/depth state, then restores it. Frames advance
 * through AnimationParams.onUpdate elsewhere; this class only reads the current frameIndex.
 */
package com.pelsatro.lib.graphics.material;

import android.opengl.GLES20;

import com.pelsatro.lib.graphics.cardboard.Texture;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.material.programs.BaseMeshGLProgram;
import com.pelsatro.lib.graphics.material.programs.GLProgramTexColor1;
import com.pelsatro.lib.graphics.model.Mesh;

/**
 * Material for rendering a mesh with a texture applied.
 */
public class MaterialTexColor1 extends BaseMeshMaterial implements IFadeMaterial {
    /**
     * Color values
     * [red, green, blue, alpha]
     */
    protected final float[] color = {1, 1, 1, 1};
    protected Texture texture;
    protected AnimationParams animationParams = null;

    protected GLProgramTexColor1 program;

    public MaterialTexColor1(VRContext context) {
        this.program = context.programCache.getProgram(GLProgramTexColor1.class);
    }

    @Override
    public void draw(Mesh mesh, float[] objectMatrix, float[] objectViewMatrix, float[] worldViewProjectionMatrix) {
        program.setupMesh(mesh, objectMatrix, objectViewMatrix, worldViewProjectionMatrix);
        bindUniforms();
        enableState();
        BaseMeshGLProgram.drawMesh(mesh);
        restoreState();
    }

    @Override
    protected final void bindUniforms() {
        GLES20.glUniform4fv(program.colorUniform, 1, color, 0);

        // Texture transform: [uScale, vScale, uOffset, vOffset] of the current animation frame
        float[] texTransform = program.vectorValues;
        // With no animation the whole texture is used: scale 1 and offset 0 on both axes.
        if (animationParams == null) {
            texTransform[1] = 1;
            texTransform[0] = 1;
            texTransform[3] = 0;
            texTransform[2] = 0;
        } else {
            texTransform[0] = animationParams.uScale;
            texTransform[1] = animationParams.vScale;
            // Frames are laid out row by row. With 4 columns, uScale 0.25, vScale 0.5 and
            // frameIndex 5, the row is 1, uOffset is 5 % 4 * 0.25 = 0.25 and vOffset is 0.5.
            int row = animationParams.frameIndex / animationParams.columns;
            texTransform[2] = animationParams.frameIndex % animationParams.columns * animationParams.uScale;
            texTransform[3] = animationParams.vScale * row;
        }
        GLES20.glUniform4fv(program.texTransformUniform, 1, program.vectorValues, 0);

        if (texture != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glUniform1i(program.textureUniform, 0);
            texture.bind();
        } else {
            // Unbinds any 2D texture on the active unit, so a texture left bound by an earlier
            // draw is not sampled.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    @Override
    protected final BaseMeshGLProgram getProgram() {
        return program;
    }

    public final Texture getTexture() {
        return this.texture;
    }

    @Override
    public final void release() {
        // The reference is kept after recycling, and a texture passed in through setTexture is
        // recycled as well.
        if (texture != null) {
            texture.recycle();
        }
    }

    @Override
    public final void setAlpha(float alpha) {
        color[3] = alpha;
    }

    public final void setAnimationParams(AnimationParams params) {
        this.animationParams = params;
    }

    /**
     * Resets the tint to opaque white, which also undoes any alpha set by setAlpha.
     */
    public final void setColor() {
        color[0] = 1;
        color[1] = 1;
        color[2] = 1;
        color[3] = 1;
    }

    public final void setTexture(Texture texture) {
        this.texture = texture;
    }
}
