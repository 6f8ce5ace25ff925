/*
 * Reads quad.obj from the test resources and checks that its two triangles become six vertices and
 * that the texture v is flipped.
 */
package com.pelsatro.lib.graphics.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObjReaderTest {
    /** Two triangular faces give six vertices; v is flipped to a top-left origin. */
    @Test
    public void objLoadsIntoMesh() {
        Mesh mesh = ObjReader.readObjFile(RuntimeEnvironment.getApplication(), getClass().getResourceAsStream("quad.obj"));

        assertEquals(6, mesh.getVertexCount());
        // texcoords holds u,v pairs, so index 1 is the first vertex's v after flipping.
        assertEquals(0.75f, mesh.texcoords.get(1), 0f);
    }
}
