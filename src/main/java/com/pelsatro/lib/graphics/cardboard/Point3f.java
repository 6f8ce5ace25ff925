/*
 * Mutable 3D point or vector that adds z to Android's PointF; set and normalize change it in
 * place, while sub and clone return new instances.
 */
package com.pelsatro.lib.graphics.cardboard;

import android.graphics.PointF;

public class Point3f extends PointF {

    public float z;

    public Point3f(final Point3f pointToCopy) {
        this(pointToCopy.x, pointToCopy.y, pointToCopy.z);
    }

    public Point3f(final float x, final float y, final float z) {
        this(x, y, z, (byte)0);
    }

    private Point3f(final float x, final float y, final float z, final byte reserved) {
        super(x, y);
        this.z = z;
    }

    public Point3f() {
        this(0, 0, 0);
    }

    @Override
    public final Point3f clone() {
        return new Point3f(this.x, this.y, this.z);
    }

    public final void set(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Returns this minus startVec as a new point, e.g. (3,4,0) minus (1,1,0) gives (2,3,0).
     */
    public final Point3f sub(final Point3f startVec) {
        return new Point3f(this.x - startVec.x, this.y - startVec.y, this.z - startVec.z);
    }

    /**
     * Divides each component by the Euclidean length in place; a zero-length vector gets NaN
     * components.
     */
    public final void normalize() {
        float length = (float) Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
        this.x /= length;
        this.y /= length;
        this.z /= length;
    }

    @Override
    public String toString() {
        return String.format("(%3.4f,%3.4f,%3.4f)", this.x, this.y, this.z);
    }

}
