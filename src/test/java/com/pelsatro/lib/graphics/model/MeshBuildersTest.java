/*
 * Builds a sphere, a hemisphere, a rectangle and a one-line LineMesh, and checks the vertex and
 * index counts their parameters give.
 */
package com.pelsatro.lib.graphics.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelsatro.lib.graphics.cardboard.Point3f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeshBuildersTest {
    /**
     * A sphere of 2 parallels and 4 meridians: 4 rows of 5 vertices, joined by 3 bands of 4 quads; a
     * hemisphere closes its top with a fan of 4 triangles around the pole.
     */
    @Test
    public void buildersBuildTheirMeshes() {
        Mesh sphere = new Sphere.Builder().setLatLines(2).setLonLines(4).setEquiRectangularTextureMapping()
                .build(RuntimeEnvironment.getApplication(), "sphere");
        // 4 rows × 5 vertices = 20. The index count is 3 bands × 4 quads × 6 indices, two
        // triangles per quad, = 72.
        assertEquals(20, sphere.getVertexCount());
        assertEquals(3 * 4 * 6, sphere.indices.capacity());

        Mesh dome = new Sphere.Builder().setLatLines(2).setLonLines(4).setLatSpan(Math.PI / 2)
                .build(RuntimeEnvironment.getApplication(), "dome");
        // With a latitude span of π/2: 3 rows × 5 = 15 vertices and 2 × 4 × 6 = 48 indices.
        assertEquals(3 * 5, dome.getVertexCount());
        assertEquals(2 * 4 * 6, dome.indices.capacity());

        Mesh rectangle = new Rectangle.Builder().setWidth(2).setHeight(1).setDistance(-3).build();
        assertEquals(4, rectangle.getVertexCount());

        Mesh lines = LineMesh.makeLineMesh(new ArrayList<>(Arrays.asList(
                new LineMesh.ColorLine(new Point3f(0, 0, 0), new Point3f(1, 0, 0), new Point3f(1, 1, 1)))));
        // One line gives its two end points as vertices.
        assertEquals(2, lines.getVertexCount());
    }
}
