/*
 * Holds the geometry drawn around nodes: three shared static geometries for bounds, default
 * highlight and focused highlight, which stay null until assigned and are skipped by the renderer
 * while null, plus a per-node override.
 */
package com.pelsatro.lib.graphics.scene;

import com.pelsatro.lib.graphics.cardboard.Point3f;

public final class BoundingBoxDrawable
{
    public static Geometry defaultGeometry;
    public static Geometry focusedGeometry;
    public static Geometry boundsGeometry;
    public static final Point3f unitCorners[] = {
            new Point3f(-1F, -1F, -1F), new Point3f(1F, -1F, -1F), new Point3f(1F, 1F, -1F), new Point3f(-1F, 1F, -1F), 
            new Point3f(-1F, -1F, 1F), new Point3f(1F, -1F, 1F), new Point3f(1F, 1F, 1F), new Point3f(-1F, 1F, 1F)
    };
    public Geometry geometry;

    static 
    {
        defaultGeometry = null;
        focusedGeometry = null;
        boundsGeometry = null;
    }
}
