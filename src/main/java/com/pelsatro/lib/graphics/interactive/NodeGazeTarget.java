/*
 * Makes a scene Node gazeable, measuring hits against the node's last parent-self matrix and
 * returning -1 whenever the node is invisible. With a bounding box it uses the ray's box test;
 * without one it uses the sphere test centred on the matrix translation. Gaze time is 2 seconds
 * unless the three-argument constructor sets it.
 */
package com.pelsatro.lib.graphics.interactive;

import com.pelsatro.lib.graphics.scene.BoundingBox;
import com.pelsatro.lib.graphics.scene.Node;

public abstract class NodeGazeTarget extends GazeTargetBase implements GazeTracker.GazeTimed {
    public BoundingBox boundingBox = null;
    protected float scale;
    private float gazeTime = 2.0f;
    protected final Node node;

    @Override
    public float getDistanceGazedAt(GazeRay gazeRay) {
        if (this.boundingBox != null) {
            float distance = -1;
            if (this.node.visible) {
                distance = gazeRay.distanceIntersectingBoundingBox(this.node.getLastParentSelfMatrix(), this.boundingBox);
            }
            return distance;
        }
        if (this.node.visible) {
            float[] lastParentSelfMatrix = this.node.getLastParentSelfMatrix();
            // The squared radius is scale² times the squared length of matrix elements 0, 4 and 8,
            // so an identity matrix with scale 0.5 gives 0.25.
            return gazeRay.intersectSphere(lastParentSelfMatrix, this.scale * (this.scale * (lastParentSelfMatrix[0] * lastParentSelfMatrix[0] + lastParentSelfMatrix[4] * lastParentSelfMatrix[4] + lastParentSelfMatrix[8] * lastParentSelfMatrix[8])));
        }
        return -1;
    }

    @Override
    public final float getGazeTimeInSec() {
        return this.gazeTime;
    }

    private NodeGazeTarget(Node node) {
        this.node = node;
    }

    public NodeGazeTarget(Node node, BoundingBox boundingBox) {
        this(node);
        this.boundingBox = boundingBox;
    }

    public NodeGazeTarget(Node node, BoundingBox boundingBox, float gazeTime) {
        this(node);
        this.gazeTime = gazeTime;
        this.boundingBox = boundingBox;
    }

    public Node getNode() {
        return this.node;
    }
}
