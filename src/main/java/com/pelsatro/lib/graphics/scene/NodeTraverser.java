/*
 * Walks a node tree depth-first in pre-order without recursion, using a fixed 16-entry stack of
 * nodes with the next child index for each level. beginTraverse must come first; each getNextNode
 * call then returns the next visible node, and null once the walk is done.
 */
package com.pelsatro.lib.graphics.scene;

public final class NodeTraverser
{
    
    Node stackNodes[] = new Node[16];
    int stackChildIndices[] = new int[16];
    int depth = 0;

    /**
     * For root A with children B and C, where C is invisible and has child D, calls return A, B,
     * then null, skipping C and D. A null first result means the root itself is invisible.
     */
    public final Node getNextNode()
    {
        // A depth of -1 means the root has not been returned yet.
        if (depth == -1)
        {
            Node root = stackNodes[0];
            depth = 0;
            if (root.visible)
            {
                return root;
            } else
            {
                return null;
            }
        }
        while (depth >= 0)
        {
            Node stackHead = stackNodes[depth];
            int childIndex = stackChildIndices[depth];
            if (stackHead == null)
            {
                throw new NullPointerException("stackHeadNode is null");
            }
            if (stackHead.children == null)
            {
                throw new NullPointerException("stackHeadNode.mChildren is null");
            }
            // The depth check keeps the stack within 16 entries, so a node 15 levels below the
            // root is returned but its children are not visited.
            if (childIndex < stackHead.children.size() && depth < stackNodes.length - 1)
            {
                Node child = stackHead.children.get(childIndex);
                stackChildIndices[depth] = stackChildIndices[depth] + 1;
                if (child == null)
                {
                    throw new NullPointerException("childNode is null");
                }
                // Invisible children are skipped together with their subtrees.
                if (child.visible)
                {
                    depth++;
                    stackNodes[depth] = child;
                    stackChildIndices[depth] = 0;
                    return child;
                }
            } else
            {
                depth--;
            }
        }
        return null;
    }

    public final void beginTraverse(Node node)
    {
        if (node == null)
        {
            throw new NullPointerException("rootNode is null");
        } else
        {
            stackNodes[0] = node;
            stackChildIndices[0] = 0;
            depth = -1;
            return;
        }
    }
}
