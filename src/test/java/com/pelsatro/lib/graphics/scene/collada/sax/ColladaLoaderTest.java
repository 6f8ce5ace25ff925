/*
 * Checks that ColladaLoader parses a pentagon mesh from a test resource, and that the default
 * scene built from it under a Robolectric activity's VRContext holds a five-vertex geometry with a
 * uniform-colour material. The second test rewrites the same file in memory into a two-strip
 * tristrips and checks that both strips survive in one index array.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.material.MaterialUniformColor;
import com.pelsatro.lib.graphics.scene.Geometry;
import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;
import com.pelsatro.lib.graphics.scene.collada.model.visualscene.VisualScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColladaLoaderTest {
    /** A pentagon of three triangles with 2-component texture coordinates: one vertex per corner. */
    @Test
    public void daeLoadsIntoSceneWithItsVertices() {
        ColladaDocument document = new ColladaLoader().load(getClass().getResourceAsStream("pentagon.dae"));
        VisualScene scene = document.getDefaultScene(new VRContext(Robolectric.buildActivity(Activity.class).get()));

        Geometry geometry = scene.root.getChildren().get(0).findFirstGeometry();
        assertEquals(5, geometry.mesh.getVertexCount());
        assertTrue(geometry.material instanceof MaterialUniformColor);
    }

    /** The pentagon as a tristrips of two strips, one p each: both are kept, joined into one strip. */
    @Test
    public void everyStripOfATristripsIsKept() throws Exception {
        // The triangles element becomes a tristrips of count 2, and each single-line p element is
        // replaced by the two strips, 12 and 9 indices long, three indices per vertex.
        String dae = new String(getClass().getResourceAsStream("pentagon.dae").readAllBytes(), "UTF-8")
                .replace("<triangles material=\"mat\" count=\"3\">", "<tristrips material=\"mat\" count=\"2\">")
                .replace("</triangles>", "</tristrips>")
                .replaceAll("<p>.*</p>", "<p>1 0 1 2 0 2 0 0 0 3 0 3</p><p>0 0 0 3 0 3 4 0 4</p>");
        ColladaDocument document = new ColladaLoader().load(new ByteArrayInputStream(dae.getBytes("UTF-8")));

        // The strips are joined by repeating the first strip's last vertex (3 0 3) and the second
        // strip's first vertex (0 0 0), which makes degenerate triangles between them: 12 + 3 + 3
        // + 9 = 27 indices.
        assertArrayEquals(new int[]{1, 0, 1, 2, 0, 2, 0, 0, 0, 3, 0, 3,  3, 0, 3,  0, 0, 0,  0, 0, 0, 3, 0, 3, 4, 0, 4},
                document.geometries.geometriesById.get("pentagon").mesh.primitives.get(0).indices);
        VisualScene scene = document.getDefaultScene(new VRContext(Robolectric.buildActivity(Activity.class).get()));
        assertEquals(5, scene.root.getChildren().get(0).findFirstGeometry().mesh.getVertexCount());
    }
}
