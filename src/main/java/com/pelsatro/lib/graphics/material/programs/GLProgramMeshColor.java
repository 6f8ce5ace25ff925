package com.pelsatro.lib.graphics.material.programs;

import android.content.Context;

import com.pelsatro.lib.R;

/**
 * Shader program that renders a mesh with its per-vertex colors.
 */
public class GLProgramMeshColor extends BaseMeshGLProgram {
    /**
     * Looks up no locations of its own; it uses only the base class's standard attributes and
     * matrices.
     */
    public GLProgramMeshColor(Context ctx) {
        super(ctx, R.raw.material_meshcolor_vertex, R.raw.material_meshcolor_fragment);
    }
}
