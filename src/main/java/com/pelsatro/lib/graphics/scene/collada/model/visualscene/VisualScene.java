/*
 * Attaches bound geometries to the nodes of a visual scene by walking the node tree depth first.
 */
package com.pelsatro.lib.graphics.scene.collada.model.visualscene;

import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.scene.Geometry;
import com.pelsatro.lib.graphics.scene.Scene;
import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;

public final class VisualScene extends Scene {
    public String id = "";

    /**
     * Only collada Node instances carry geometry instances; other node types are just descended
     * into. Each '#'-prefixed url is stripped in place before the lookup, so a second call on the
     * same tree finds no prefix and adds nothing again. Urls without '#' are skipped.
     */
    public final void bindGeometries(final VRContext vrContext, final ColladaDocument document, final com.pelsatro.lib.graphics.scene.Node rootNode) {
        if (Node.class.isInstance(rootNode)) {
            final Node node = (Node) rootNode;

            Geometry[] geometries;
            for (Node.InstanceGeometry geometry : node.instanceGeometries) {
                geometries = null;

                if (geometry.url.startsWith("#")) {
                    geometry.url = geometry.url.substring(1);
                    com.pelsatro.lib.graphics.scene.collada.model.geometries.Geometry sourceGeometry = document.geometries.geometriesById.get(geometry.url);
                    geometries = geometry.bindMaterial.bind(vrContext, document, sourceGeometry);
                }

                if (geometries != null) {
                    for (Geometry boundGeometry : geometries) {
                        node.addGeometry(boundGeometry);
                    }
                }
            }
        }

        for (com.pelsatro.lib.graphics.scene.Node childNode : rootNode.getChildren()) {
            this.bindGeometries(vrContext, document, childNode);
        }
    }
}
