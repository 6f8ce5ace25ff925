/*
 * Mutable position with optional texture coordinates; the one-argument constructor leaves texcoord
 * null.
 */
package com.pelsatro.lib.graphics.model;

import android.graphics.PointF;

import com.pelsatro.lib.graphics.cardboard.Point3f;

/**
 * One corner of a facet: a position and, when the model has them, texture coordinates.
 */
public class Vertex {
    public Point3f position;
    public PointF texcoord;

    public Vertex(Point3f position) {
        this(position, null);
    }

    public Vertex(Point3f position, PointF texcoord) {
        this.position = position;
        this.texcoord = texcoord;
    }

    @Override
    public String toString() {
        // Prints the position, followed by "/u,v" only when texcoord is set.
        return position + (texcoord == null ? "" : "/" + texcoord.x + "," + texcoord.y);
    }
}
