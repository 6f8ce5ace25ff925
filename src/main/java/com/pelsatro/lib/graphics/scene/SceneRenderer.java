/*
 * Renders a node tree in two passes over the same traverser. update computes each visible node's
 * world matrix top-down, parent before child, then runs its transform animations. draw reads those
 * world matrices and draws each node's geometries, followed by any bounds or highlight geometry.
 * Because the traverser is shared, the two passes must not overlap.
 */
package com.pelsatro.lib.graphics.scene;

import android.opengl.Matrix;

import com.pelsatro.lib.graphics.asset.Matrices;
import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.material.IMeshMaterial;
import com.pelsatro.lib.graphics.model.Mesh;

public final class SceneRenderer
{
    private final NodeTraverser traverser = new NodeTraverser();

    private final float scratchMatrix[] = new float[64];


    public SceneRenderer()
    {
    }

    public final void update(Node node, float f)
    {
        traverser.beginTraverse(node);
        do
        {
            Node node1 = traverser.getNextNode();
            if (node1 == null)
            {
                break;
            }
            float af[];
            int i;
            // The root is combined with the identity, every other node with its parent's world matrix.
            if (node1 == node)
            {
                af = Matrices.IDENTITY;
            } else
            {
                NodeTraverser nodetraverser = traverser;
                Object obj;
                if (nodetraverser.depth == 0)
                {
                    obj = null;
                } else
                {
                    // getNextNode has just pushed node1, so the entry one level below is its
                    // parent, whose world matrix was already set earlier in this pre-order pass.
                    obj = nodetraverser.stackNodes[nodetraverser.depth - 1];
                }
                af = ((Node) (obj)).getLastParentSelfMatrix();
            }
            Matrix.multiplyMM(node1.lastParentSelfMatrix, 0, af, 0, node1.modelMatrix, 0);
            // Transform animations run only after this node's world matrix has been built for the
            // pass.
            for (i = 0; i < node1.transformAnimations.size(); i++)
            {
                node1.transformAnimations.get(i).updateModelMatrix(f);
            }

        } while (true);
    }

    public final void draw(Node node, Pipeline pipeline)
    {
        traverser.beginTraverse(node);
        do
        {
            node = traverser.getNextNode();
            if (node == null)
            {
                return;
            }
            for (int i = 0; i < node.geometries.size(); i++)
            {
                drawGeometry(pipeline, node, node.geometries.get(i).material, node.geometries.get(i).mesh);
            }

            // Extra geometry is drawn after the node's own: bounds when showBoundingBox is set,
            // then, with showHighlight, the focused geometry when highlighted, or else the node's
            // own frame, falling back to the shared default.
            if (node.showBoundingBox && BoundingBoxDrawable.boundsGeometry != null)
            {
                drawGeometry(pipeline, node, BoundingBoxDrawable.boundsGeometry.material, BoundingBoxDrawable.boundsGeometry.mesh);
            }
            if (node.showHighlight && !node.highlighted)
            {
                if (node.boundingBoxDrawable != null)
                {
                    drawGeometry(pipeline, node, node.boundingBoxDrawable.geometry.material, node.boundingBoxDrawable.geometry.mesh);
                } else if (BoundingBoxDrawable.defaultGeometry != null)
                {
                    drawGeometry(pipeline, node, BoundingBoxDrawable.defaultGeometry.material, BoundingBoxDrawable.defaultGeometry.mesh);
                }
            }
            if (node.showHighlight && node.highlighted && BoundingBoxDrawable.focusedGeometry != null)
            {
                drawGeometry(pipeline, node, BoundingBoxDrawable.focusedGeometry.material, BoundingBoxDrawable.focusedGeometry.mesh);
            }
        } while (true);
    }

    private static void drawGeometry(Pipeline pipeline, Node node, IMeshMaterial material, Mesh mesh)
    {
        float[] lastParentSelfMatrix = node.getLastParentSelfMatrix();
        // Pipeline matrices are set before the null check, so modelViewMatrix = headView × world
        // and modelViewProjection = projection × modelViewMatrix hold this node's values even when
        // nothing is drawn.
        Matrix.multiplyMM(pipeline.modelViewMatrix, 0, pipeline.headView, 0, lastParentSelfMatrix, 0);
        Matrix.multiplyMM(pipeline.modelViewProjection, 0, pipeline.projectionMatrix, 0, pipeline.modelViewMatrix, 0);
        if (material == null || mesh == null)
        {
            return;
        } else
        {
            material.draw(mesh, node.getLastParentSelfMatrix(), pipeline.modelViewMatrix, pipeline.modelViewProjection);
            return;
        }
    }
}
