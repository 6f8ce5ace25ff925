/*
 * Extends the scene-graph node with the geometry instances read from a visual scene, each holding
 * the referenced geometry url and its material bindings. BindMaterial.bind turns one source
 * geometry into one bound Geometry per instance material, pairing the material's symbol with its
 * target, so a geometry used with two materials yields up to two bound geometries. VisualScene
 * calls bind while walking the node tree and attaches the results to the node.
 */
package com.pelsatro.lib.graphics.scene.collada.model.visualscene;

import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.scene.Geometry;
import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public class Node extends com.pelsatro.lib.graphics.scene.Node {
    public ArrayList<InstanceGeometry> instanceGeometries = new ArrayList<>();

    public static final class InstanceGeometry {
        public static final class BindMaterial {
            public static final class InstanceMaterial {
                public String symbol;
                public String target;
                public String semantic;
                public String inputSet;
            }

            public ArrayList<InstanceMaterial> instanceMaterials = new ArrayList<>();

            /**
             * Builds a BoundGeometry for each InstanceMaterial from the same source mesh. Each
             * failure is logged and skipped, including a null source geometry, whose mesh access
             * throws inside the try. The returned array can therefore be shorter than
             * instanceMaterials, or empty.
             */
            public final Geometry[] bind(final VRContext vrContext, ColladaDocument document, com.pelsatro.lib.graphics.scene.collada.model.geometries.Geometry geometry) {
                ArrayList<Geometry> geometries = new ArrayList<>();

                HashMap<String, String> parameters = new HashMap<>();
                for (InstanceMaterial instanceMaterial : this.instanceMaterials) {
                    parameters.clear();
                    parameters.put("symbol", instanceMaterial.symbol);
                    parameters.put("target", instanceMaterial.target);

                    try {
                        Geometry boundGeometry = new com.pelsatro.lib.graphics.scene.collada.model.geometries.Geometry.BoundGeometry(
                                vrContext,
                                document,
                                parameters,
                                geometry.mesh
                        );
                        geometries.add(boundGeometry);
                    } catch (Exception e) {
                        Timber.w(e, "Failed to bind Geometry: " + instanceMaterial.symbol + "=" + instanceMaterial.target);
                    }
                }

                Geometry[] result = new Geometry[geometries.size()];
                geometries.toArray(result);
                return result;
            }
        }

        public String url;
        public BindMaterial bindMaterial;

        /**
         * Starts with an empty BindMaterial, so bind can run for an instance with no material
         * bindings and simply returns an empty array.
         */
        public InstanceGeometry(String url) {
            this.url = url;
            this.bindMaterial = new BindMaterial();
        }
    }
}
