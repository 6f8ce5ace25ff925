/*
 * Turns a scene node into a gaze-and-tap button that keeps no state of its own. The constructor
 * builds both icon textures, finds the node's first geometry and first MaterialTexColor1, and
 * installs a NodeGazeTarget on the node. That target asks the TriggerCallback on every query
 * whether it is clickable and repeatable and what a click does, and it swaps the material's
 * texture as the gaze enters and leaves.
 */
package com.pelsatro.lib.vrmodules.buttons;

import android.content.Context;

import com.pelsatro.lib.graphics.cardboard.TextureFromURI;
import com.pelsatro.lib.graphics.interactive.NodeGazeTarget;
import com.pelsatro.lib.graphics.material.MaterialTexColor1;
import com.pelsatro.lib.graphics.scene.Geometry;
import com.pelsatro.lib.graphics.scene.Node;

/**
 * A button in the 3D scene: its node's textured material shows the icon, the other icon while
 * gazed at, and the node is clicked by a tap or by a gaze that lasts gazeTimeSec.
 */
public final class ClickableButton {
    /**
     * canTrigger is checked again inside onClick, so a click that arrives after it turned false
     * does nothing.
     */
    public interface TriggerCallback {
        boolean canTrigger();

        void onTrigger();

        /** A persistent button can be triggered again while the gaze stays on it. */
        boolean isPersistent();
    }

    public ClickableButton(Context context, Node node, String iconUri, String iconOverUri, float gazeTimeSec,
                           final TriggerCallback callback) {
        // The gaze area is the first geometry's mesh bounding box, so only that mesh counts as the
        // button.
        Geometry geometry = node.findFirstGeometry();
        // The material may be missing; the gaze handlers then skip the icon swap, but the button
        // still clicks.
        final MaterialTexColor1 material = node.findFirstMaterialOfClass(MaterialTexColor1.class);
        // Both textures are made up front, so entering and leaving the gaze only switch which one
        // the material shows.
        final TextureFromURI icon = new TextureFromURI(context, iconUri);
        final TextureFromURI iconOver = new TextureFromURI(context, iconOverUri);
        node.setGazeTarget(new NodeGazeTarget(node, geometry.mesh.getBoundingBox(), gazeTimeSec) {
            @Override
            public void onClick() {
                if (callback.canTrigger()) {
                    callback.onTrigger();
                }
            }

            @Override
            public boolean isClickable() {
                return callback.canTrigger();
            }

            @Override
            public boolean isRepeatable() {
                return callback.isPersistent();
            }

            @Override
            public void onGazeEnter() {
                // super runs first so NodeGazeTarget's own enter handling is kept, and the texture
                // swap is added on top of it.
                super.onGazeEnter();
                if (material != null) {
                    material.setTexture(iconOver);
                }
            }

            @Override
            public void onGazeLeave() {
                super.onGazeLeave();
                if (material != null) {
                    material.setTexture(icon);
                }
            }
        });
    }
}
