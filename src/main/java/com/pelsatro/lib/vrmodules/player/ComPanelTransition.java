/*
 * Moves, scales and fades the carousel panel. attach snapshots the panel's matrix, and apply, the
 * PlayerNodeController override, rebuilds the matrix from that snapshot each time. It then fades
 * every IFadeMaterial in the panel's tree, and the floor material, by the same alpha.
 */
package com.pelsatro.lib.vrmodules.player;

import com.pelsatro.lib.graphics.material.BaseMeshMaterial;
import com.pelsatro.lib.graphics.material.IFadeMaterial;
import com.pelsatro.lib.graphics.scene.Geometry;
import com.pelsatro.lib.graphics.scene.Node;
import com.pelsatro.lib.vrmodules.com.ComVRModule;

/**
 * Shows and hides the carousel panel: the panel and the floor fade together, and a panel faded
 * out is hidden.
 */
public final class ComPanelTransition extends PlayerNodeController {
    public Node panel;
    private final float[] baseMatrix = new float[16];
    private BaseMeshMaterial floorMaterial;

    public ComPanelTransition(ComVRModule module) {
        super(module);
    }

    /** Takes the panel's present placement as the one its moves start from. */
    public void attach(Node panel) {
        // attach must run before apply, which uses both panel and baseMatrix.
        this.panel = panel;
        panel.getModelMatrix(baseMatrix);
    }

    public void setFloorMaterial(BaseMeshMaterial floorMaterial) {
        this.floorMaterial = floorMaterial;
    }

    @Override
    protected void apply(float x, float alpha, float scale) {
        // Rebuilding from baseMatrix keeps moves from adding up; x is a sideways shift, and the
        // scale is uniform.
        panel.setModelMatrix(baseMatrix);
        panel.translateLocal(x, 0f, 0f);
        panel.scaleLocal(scale, scale, scale);
        // Zero alpha hides the panel, so a panel that has faded out fully is not shown.
        panel.visible = alpha > 0f;
        fade(panel, alpha);
        // A floor material that is missing or cannot fade is left unchanged.
        if (floorMaterial instanceof IFadeMaterial) {
            ((IFadeMaterial) floorMaterial).setAlpha(alpha);
        }
    }

    private static void fade(Node node, float alpha) {
        // The recursion covers the whole subtree, so nested parts of the panel fade with it.
        for (Geometry geometry : node.getGeometriesIterable()) {
            if (geometry.material instanceof IFadeMaterial) {
                ((IFadeMaterial) geometry.material).setAlpha(alpha);
            }
        }
        for (Node child : node.getChildren()) {
            fade(child, alpha);
        }
    }
}
