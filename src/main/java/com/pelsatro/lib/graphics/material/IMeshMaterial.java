package com.pelsatro.lib.graphics.material;

import com.pelsatro.lib.graphics.model.Mesh;

/**
 * Handles drawing of Meshes using material properties.
 */
public interface IMeshMaterial extends IMaterial {
    /**
     * Draws one mesh using its model, model-view and model-view-projection matrices.
     */
    public void draw(Mesh mesh, float[] modelMatrix, float[]modelViewMatrix, float[]modelViewProjectionMatrix);
}
