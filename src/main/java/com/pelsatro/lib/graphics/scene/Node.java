/*
 * Scene-graph node holding a local model matrix, its geometries, child nodes and transform
 * animations, plus flags for visibility and bounds or highlight drawing. Searches walk the
 * children depth-first, so the first match in child-list order wins, and the same order sets
 * drawing order. SceneRenderer reads the fields directly: it writes each visible node's world
 * matrix into lastParentSelfMatrix during update and uses it during draw. Lookups by RIdString
 * names either return null or throw when nothing is found.
 */
package com.pelsatro.lib.graphics.scene;

import android.opengl.Matrix;
import android.text.TextUtils;

import com.pelsatro.lib.activity.RIdString;
import com.pelsatro.lib.activity.ViewHelper;
import com.pelsatro.lib.graphics.interactive.IGazeTarget;
import com.pelsatro.lib.graphics.material.IMaterial;
import com.pelsatro.lib.graphics.material.IMeshMaterial;
import com.pelsatro.lib.graphics.scene.animation.ITransformAnimation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Node
{
    /**
     * Local transform relative to the parent, set to identity by the constructor.
     */
    protected float[] modelMatrix = new float[0x10];
    /**
     * World matrix, the parent's world matrix times modelMatrix, written by SceneRenderer.update;
     * it is all zeros until the first update reaches this node.
     */
    protected float[] lastParentSelfMatrix;
    protected String id;
    public String name;
    protected ArrayList<Geometry> geometries;
    protected ArrayList<Node> children;
    protected ArrayList<ITransformAnimation> transformAnimations;
    protected IGazeTarget gazeTarget;
    /**
     * When set, the renderer also draws the shared bounds geometry with this node's world matrix.
     */
    boolean showBoundingBox;
    /**
     * When set, the renderer draws the focused geometry if highlighted is true, and otherwise this
     * node's boundingBoxDrawable or the shared default.
     */
    boolean showHighlight;
    BoundingBoxDrawable boundingBoxDrawable;
    protected boolean highlighted;
    /**
     * False hides this node and its whole subtree from traversal, so none of them is updated or
     * drawn.
     */
    public boolean visible;

    // Depth-first search for the first node (this one included) carrying the given non-empty name.
    private Node findNodeByName(String s)
    {
        if (!TextUtils.isEmpty(name) && TextUtils.equals(name, s))
        {
            return this;
        }
        Iterator iterator = children.iterator();
        while (iterator.hasNext())
        {
            Node node = ((Node) iterator.next()).findNodeByName(s);
            if (node != null)
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Moves the first direct child with this exact name to the end of the list; traversal follows
     * list order, so that child's subtree is then updated and drawn after its siblings.
     * Grandchildren are not searched, and nothing happens if no child matches.
     */
    private void moveChildToEndByName(String s)
    {
        Node found = null;
        Iterator iterator = children.iterator();
        while (iterator.hasNext())
        {
            Node node = (Node) iterator.next();
            if (node.name.equals(s))
            {
                found = node;
                break;
            }
        }
        if (found != null)
        {
            children.remove(found);
            children.add(found);
        }
    }

    public final void addChild(Node node)
    {
        children.add(node);
    }

    public final void addGeometry(Geometry geometry)
    {
        geometries.add(geometry);
    }

    public final void addTransformAnimation(ITransformAnimation animation)
    {
        transformAnimations.add(animation);
    }

    /**
     * Sets the model matrix to matrix times the current model matrix, with result as the output.
     * result must be a separate 16-float array from matrix and from the model matrix.
     */
    public final void applyMatrix(float matrix[], float result[])
    {
        Matrix.multiplyMM(result, 0, matrix, 0, modelMatrix, 0);
        setModelMatrix(result);
    }

    public final void clearGeometries()
    {
        geometries.clear();
    }

    /**
     * Depth-first: returns this node if it has any geometry, else the first such node in its
     * subtrees, or null if none of them has geometry.
     */
    public final Node findFirstChildWithGeometry()
    {
        if (!geometries.isEmpty())
        {
            return this;
        }
        Iterator iterator = children.iterator();
        while (iterator.hasNext())
        {
            Node node = ((Node) iterator.next()).findFirstChildWithGeometry();
            if (node != null)
            {
                return node;
            }
        }
        return null;
    }

    public final Geometry findFirstGeometry()
    {
        Geometry geometry1;
        if (geometries.size() > 0)
        {
            geometry1 = geometries.get(0);
        } else
        {
            geometry1 = null;
        }
        return geometry1;
    }

    /**
     * Material of the first geometry on the node found by findFirstChildWithGeometry; that
     * material may itself be null.
     */
    public final IMeshMaterial findFirstMaterial()
    {
        Node node = findFirstChildWithGeometry();
        if (node == null)
        {
            return null;
        } else
        {
            return node.findFirstGeometry().material;
        }
    }

    /**
     * A null or non-matching first material gives null; later materials are not searched.
     */
    public final <T extends IMaterial> T findFirstMaterialOfClass(Class<T> materialClass)
    {
        IMeshMaterial material = findFirstMaterial();
        if (!materialClass.isInstance(material))
        {
            return null;
        } else
        {
            return (T) material;
        }
    }

    /**
     * For an optional name, the named node is replaced by the first node with geometry in its
     * subtree, itself included; either step may give null.
     */
    public final Node findNode(RIdString.OptionalNodeName nodeName)
    {
        Node node;
        Node node1;
        node = findNodeByName(nodeName.name);
        node1 = node;
        if (nodeName.optional)
        {
            if (node != null)
            {
                node1 = node.findFirstChildWithGeometry();
            } else
            {
                node1 = null;
            }
        }
        return node1;
    }

    public final List<Node> getChildren()
    {
        return children;
    }

    public final IGazeTarget getGazeTarget()
    {
        return gazeTarget;
    }

    public final Iterable<Geometry> getGeometriesIterable()
    {
        return geometries;
    }

    public final Iterator<Geometry> getGeometry()
    {
        return geometries.iterator();
    }

    /**
     * Returns the live world matrix array, not a copy.
     */
    public final float[] getLastParentSelfMatrix()
    {
        return lastParentSelfMatrix;
    }

    public final void getModelMatrix(float af[])
    {
        System.arraycopy(modelMatrix, 0, af, 0, modelMatrix.length);
    }

    /**
     * Returns the live array, so writing to it changes the node's transform; the overload above
     * copies into the caller's array instead.
     */
    public final float[] getModelMatrix()
    {
        return modelMatrix;
    }

    public final String getName()
    {
        String s;
        if (name == null)
        {
            s = "";
        } else
        {
            s = name;
        }
        return s;
    }

    public final Node getNode(RIdString.NodeName nodeName)
    {
        Node node1 = findNodeByName(nodeName.name);
        Node node = node1;
        if (nodeName.optional)
        {
            node = node1;
            if (node1 != null)
            {
                node = node1.findFirstChildWithGeometry();
            }
        }
        if (node == null)
        {
            // The reported type gets a _geometry suffix when the name is optional, since the
            // lookup then also needed a node with geometry.
            throw new ViewHelper.ExpectedPlayerUIResourceNotFoundException(nodeName.name, (new StringBuilder()).append(nodeName.type).append(nodeName.optional ? "_geometry" : "").toString());
        } else
        {
            return node;
        }
    }

    public final void moveChildToEndOfList(RIdString.NodeName nodeName)
    {
        moveChildToEndByName(nodeName.name);
    }

    public final void moveChildToEndOfList(RIdString.OptionalNodeName nodeName)
    {
        moveChildToEndByName(nodeName.name);
    }

    /**
     * Releases the material of every geometry here and in all descendants, invisible ones
     * included; the geometry and child lists are left as they are.
     */
    public final void release()
    {
        Iterator iterator = geometries.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            Geometry geometry1 = (Geometry)iterator.next();
            if (geometry1.material != null)
            {
                geometry1.material.release();
            }
        } while (true);
        iterator = children.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                return;
            }
            ((Node)iterator.next()).release();
        } while (true);
    }

    /**
     * Matches by identity among direct children only, and returns null when the node is not one of
     * them.
     */
    public final Node removeNode(Node node)
    {
        Iterator iterator = children.iterator();
        Node node1;
        do
        {
            if (!iterator.hasNext())
            {
                return null;
            }
            node1 = (Node)iterator.next();
        } while (node1 != node);
        children.remove(node1);
        return node1;
    }

    /**
     * Android's rotateM, scaleM and translateM post-multiply (M = M × R), so each change acts in
     * the node's local frame, before the transforms already in M.
     */
    public final void rotateLocal(float angle, float x, float y, float z)
    {
        Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
    }

    public final void scaleLocal(float x, float y, float z)
    {
        Matrix.scaleM(modelMatrix, 0, x, y, z);
    }

    public final void setGazeTarget(IGazeTarget igazetarget)
    {
        gazeTarget = igazetarget;
    }

    public final void setId(String s)
    {
        id = s;
    }

    public final void setIdentifyLocal()
    {
        Matrix.setIdentityM(modelMatrix, 0);
    }

    /**
     * Copies 16 floats, so af needs at least 16 elements; later changes to af don't affect the
     * node.
     */
    public final void setModelMatrix(float af[])
    {
        System.arraycopy(af, 0, modelMatrix, 0, modelMatrix.length);
    }

    public final void translateLocal(float x, float y, float z)
    {
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }

    public Node()
    {
        lastParentSelfMatrix = new float[0x10];
        id = "";
        name = "";
        geometries = new ArrayList();
        children = new ArrayList();
        transformAnimations = new ArrayList();
        gazeTarget = null;
        showBoundingBox = false;
        showHighlight = false;
        boundingBoxDrawable = null;
        highlighted = false;
        visible = true;
        Matrix.setIdentityM(modelMatrix, 0);
    }

    public Node(Geometry geometry1)
    {
        this();
        addGeometry(geometry1);
    }
}
