/*
 * Static helpers that look up nodes from a scene root by optional name and change their visibility
 * or first material, doing nothing when the node or material is absent.
 */
package com.pelsatro.lib.graphics.scene;

import com.pelsatro.lib.activity.RIdString;
import com.pelsatro.lib.graphics.material.BaseBlendDepthMaterial;
import com.pelsatro.lib.graphics.material.BaseMeshMaterial;
import com.pelsatro.lib.graphics.material.IMeshMaterial;

public final class NodeHelper
{

    /**
     * Turns blending on and depth writes and the depth test off for the first material, if it is a
     * BaseMeshMaterial, so the node is blended over whatever was drawn before it regardless of
     * depth.
     */
    public static void setBlendOn(Scene scene, RIdString.OptionalNodeName optionalnodename)
    {
        Node node = scene.root.findNode(optionalnodename);
        if (node != null)
        {
            BaseBlendDepthMaterial material = (BaseMeshMaterial)node.findFirstMaterialOfClass(BaseMeshMaterial.class);
            if (material != null)
            {
                material.blendEnabled = true;
                material.depthMaskEnabled = false;
                material.depthTestEnabled = false;
                return;
            }
        }
    }

    public static void hideNode(Scene scene, RIdString.OptionalNodeName optionalnodename)
    {
        Node node = scene.root.findNode(optionalnodename);
        if (node != null)
        {
            node.visible = false;
        }
    }

    public static void setVisible(Node node, boolean flag)
    {
        if (node != null)
        {
            node.visible = flag;
        }
    }

    /**
     * A null node, or a first material of another class, gives null.
     */
    public static <T> T findFirstMaterial(Node node, Class<T> class1)
    {
        IMeshMaterial material;
        if (node == null)
        {
            material = null;
        } else
        {
            material = node.findFirstMaterial();
        }
        if (!class1.isInstance(material))
        {
            return null;
        } else
        {
            return (T) material;
        }
    }

}
