/*
 * Owns a root node, a list of animations and a renderer. update runs each animation's onUpdate in
 * list order, then has the renderer compute world matrices and run transform animations. draw
 * renders from those matrices, so update should come before draw in each frame.
 */
package com.pelsatro.lib.graphics.scene;

import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.material.MaterialTexColor1;
import com.pelsatro.lib.graphics.scene.animation.IAnimation;

import java.util.ArrayList;
import java.util.Iterator;

public class Scene
{
    private final SceneRenderer renderer = new SceneRenderer();
    public final Node root;
    public final ArrayList<IAnimation> animations = new ArrayList();

    public final void addNodeToRoot(Node node)
    {
        root.addChild(node);
    }

    /**
     * Visits visible nodes only and starts loading the texture of each MaterialTexColor1 material
     * that has one, so textures under hidden subtrees are not started here.
     */
    public final void preloadTexturesGlThread()
    {
        NodeTraverser nodetraverser = new NodeTraverser();
        nodetraverser.beginTraverse(root);
        do
        {
            Node node = nodetraverser.getNextNode();
            if (node != null)
            {
                Iterator iterator = node.getGeometriesIterable().iterator();
                while (iterator.hasNext()) 
                {
                    Object obj = (Geometry)iterator.next();
                    if (((Geometry) (obj)).material instanceof MaterialTexColor1)
                    {
                        obj = (MaterialTexColor1)((Geometry) (obj)).material;
                        if (((MaterialTexColor1) (obj)).getTexture() != null)
                        {
                            ((MaterialTexColor1) (obj)).getTexture().beginLoad(null);
                        }
                    }
                }
            } else
            {
                return;
            }
        } while (true);
    }

    public final void draw(Pipeline pipeline)
    {
        renderer.draw(root, pipeline);
    }

    public final void update(float f)
    {
        for (int i = 0; i < animations.size(); i++)
        {
            ((IAnimation)animations.get(i)).onUpdate();
        }

        renderer.update(root, f);
    }

    /**
     * The given node is used as the root as is; the no-argument form uses a new empty Node.
     */
    public Scene(Node node)
    {
        root = node;
    }

    public Scene()
    {
        this(new Node());
    }
}
