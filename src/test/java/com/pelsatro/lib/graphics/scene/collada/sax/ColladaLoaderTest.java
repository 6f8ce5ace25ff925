/*
 * Parses pentagon.dae with the SAX ColladaLoader and builds its default scene on a VRContext. It
 * checks that the first geometry has one vertex per corner and a uniform-color material.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColladaLoaderTest {
    /** A pentagon of three triangles with 2-component texture coordinates: one vertex per corner. */
    @Test
    public void daeLoadsIntoSceneWithItsVertices() {
        ColladaDocument document = new ColladaLoader().load(getClass().getResourceAsStream("pentagon.dae"));
        // buildActivity(...).get() only creates the activity, without setup; it serves here as the
        // Context for VRContext.
        VisualScene scene = document.getDefaultScene(new VRContext(Robolectric.buildActivity(Activity.class).get()));

        Geometry geometry = scene.root.getChildren().get(0).findFirstGeometry();
        // Three triangles have nine corners, but the mesh holds 5 vertices, so shared corners are
        // loaded once.
        assertEquals(5, geometry.mesh.getVertexCount());
        assertTrue(geometry.material instanceof MaterialUniformColor);
    }
}
