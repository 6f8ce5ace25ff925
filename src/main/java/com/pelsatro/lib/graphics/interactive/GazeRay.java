/*
 * Tests a gaze ray starting at the origin and running along direction against scene objects,
 * returning the distance along the ray to a hit or -1 for a miss. Box tests map the ray into an
 * object's local frame by inverting its transform, then clip it against the box's three slabs;
 * sphere tests use the object's translation directly. The local copies and inverse-scale array are
 * reused scratch state, so one instance must not run two tests at once.
 */
package com.pelsatro.lib.graphics.interactive;

import android.graphics.PointF;

import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.cardboard.Point3f;
import com.pelsatro.lib.graphics.scene.BoundingBox;

public final class GazeRay {
    static final float[] unitScale = {1, 1, 1};

    public final Pipeline pipeline;
    public final PointF screenPoint = new PointF();
    public final Point3f direction = new Point3f();
    private final Point3f localOrigin = new Point3f();
    private final Point3f localDirection = new Point3f();
    private final float[] invDirection = new float[3];

    public GazeRay(Pipeline pipeline) {
        this.pipeline = pipeline;
    }

    /**
     * Inverts a transform made of rotation, per-axis scale and translation: translation is removed
     * only for points, then the transposed upper 3×3 is applied and each axis is multiplied by
     * invScale, which must hold 1/s² for that axis. E.g. uniform scale 2 with translation (0,0,5)
     * takes the origin to (0,0,-5), then (0,0,-10), then (0,0,-2.5).
     */
    static void transformRay(Point3f point, float[] transform,
                             float[] invScale, boolean forPoint) {
        if (forPoint) {
            point.x -= transform[12];
            point.y -= transform[13];
            point.z -= transform[14];
        }
        float x = point.x * transform[0] + point.y * transform[1] + point.z * transform[2];
        float y = point.x * transform[4] + point.y * transform[5] + point.z * transform[6];
        float z = point.x * transform[8] + point.y * transform[9] + point.z * transform[10];
        point.set(x * invScale[0], y * invScale[1], z * invScale[2]);
    }

    public final float distanceIntersectingBoundingBox(float[] transformMatrix, BoundingBox boundingBox) {
        localOrigin.set(0, 0, 0);
        localDirection.set(this.direction.x, this.direction.y, this.direction.z);
        // inverse squared scale of each matrix axis
        this.invDirection[0] = 1 / ((transformMatrix[0] * transformMatrix[0] + transformMatrix[1] * transformMatrix[1] + transformMatrix[2] * transformMatrix[2]) * 1 * 1);
        this.invDirection[1] = 1 / ((transformMatrix[4] * transformMatrix[4] + transformMatrix[5] * transformMatrix[5] + transformMatrix[6] * transformMatrix[6]) * 1 * 1);
        this.invDirection[2] = 1 / ((transformMatrix[8] * transformMatrix[8] + transformMatrix[9] * transformMatrix[9] + transformMatrix[10] * transformMatrix[10]) * 1 * 1);
        transformRay(this.localOrigin, transformMatrix, this.invDirection, true);
        transformRay(this.localDirection, transformMatrix, this.invDirection, false);
        // A zero direction component gives an infinite reciprocal, which leaves that slab
        // unbounded when the origin lies strictly between its planes.
        float divX = 1 / this.localDirection.x;
        float divY = 1 / this.localDirection.y;
        float divZ = 1 / this.localDirection.z;
        // E.g. local origin (0,0,5), direction (0,0,-1) and a box from -1 to 1 on every axis enter
        // at 4 and exit at 6, so the result is 4.
        float xMinDist = (boundingBox.min.x - this.localOrigin.x) * divX;
        float xMaxDist = (boundingBox.max.x - this.localOrigin.x) * divX;
        float xInDist = Math.min(xMinDist, xMaxDist);
        float xOutDist = Math.max(xMinDist, xMaxDist);

        float yMinDist = (boundingBox.min.y - this.localOrigin.y) * divY;
        float yMaxDist = (boundingBox.max.y - this.localOrigin.y) * divY;
        xInDist = Math.max(xInDist, Math.min(yMinDist, yMaxDist));
        xOutDist = Math.min(xOutDist, Math.max(yMinDist, yMaxDist));

        float zMinDist = (boundingBox.min.z - this.localOrigin.z) * divZ;
        float zMaxDist = (boundingBox.max.z - this.localOrigin.z) * divZ;
        xInDist = Math.max(xInDist, Math.min(zMinDist, zMaxDist));
        xOutDist = Math.min(xOutDist, Math.max(zMinDist, zMaxDist));

        // A hit needs the narrowed entry and exit interval to be non-empty and the entry to lie
        // ahead of the origin, so a ray starting inside the box returns -1; the ray parameter is
        // unchanged by the inverse transform.
        if (xOutDist >= xInDist && xInDist > 0) {
            return xInDist;
        }
        return -1;
    }

    /**
     * Squares the radius and ignores any scale in the matrix.
     */
    public final float distanceWithinRadiusUnscaled(float[] transformMatrix, float radius) {
        return intersectSphere(transformMatrix, radius * radius);
    }

    /**
     * maxRadius is a squared radius. A centre behind the ray returns -1; otherwise the squared
     * cross product, which is the squared distance from the ray times |direction|², is compared
     * with it, and the projection along the ray is returned. E.g. direction (0,0,-1) and centre
     * (0.5,0,-10) give projection 10 and 0.25, a hit for radius 1.
     */
    final float intersectSphere(float[] transformMatrix, float maxRadius) {
        float x = transformMatrix[12];
        float y = transformMatrix[13];
        float z = transformMatrix[14];
        float dotProduct = this.direction.x * x + this.direction.y * y + this.direction.z * z;
        if (dotProduct < 0) {
            return -1;
        }
        float crossX = this.direction.y * z - this.direction.z * y;
        float crossY = this.direction.z * x - this.direction.x * z;
        float crossZ = this.direction.x * y - this.direction.y * x;
        float crossMagnitude = crossX * crossX + crossY * crossY + crossZ * crossZ;
        if (crossMagnitude < maxRadius) {
            return dotProduct;
        }
        return -1;
    }
}
