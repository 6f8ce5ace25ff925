/*
 * Pairs a mesh with the material that draws it; the scene renderer skips the pair if either is
 * null.
 */
package com.pelsatro.lib.graphics.scene;

import com.pelsatro.lib.graphics.material.IMeshMaterial;
import com.pelsatro.lib.graphics.model.Mesh;

public class Geometry
{
    public Mesh mesh;
    public IMeshMaterial material;

    public Geometry(Mesh mesh, IMeshMaterial material)
    {
        this.mesh = mesh;
        this.material = material;
    }
}
