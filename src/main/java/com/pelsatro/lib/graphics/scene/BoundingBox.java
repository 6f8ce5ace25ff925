/*
 * Axis-aligned box held as min and max corners: either the fixed cube from -1 to 1 on each axis,
 * or computed from a buffer of interleaved x, y, z floats.
 */
package com.pelsatro.lib.graphics.scene;

import com.pelsatro.lib.graphics.cardboard.Point3f;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class BoundingBox
{
    public static final BoundingBox UNIT = new BoundingBox(new Point3f(-1.0F, -1.0F, -1.0F), new Point3f(1.0F, 1.0F, 1.0F));
    public final Point3f min;
    public final Point3f max;

    private BoundingBox(Point3f min, Point3f max)
    {
        this.min = min.clone();
        this.max = max.clone();
    }

    /**
     * Reads from the buffer's current position to its limit, taking each float as x, y or z by its
     * count mod 3, then rewinds to 0. For {1, 2, 3, -1, 5, 0} the box is min (-1, 2, 0) and max
     * (1, 5, 3); an empty buffer leaves min at +infinity and max at -infinity.
     */
    public BoundingBox(FloatBuffer buffer)
    {
        min = new Point3f(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
        max = new Point3f(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        int i = 0;
        do
        {
            if (!buffer.hasRemaining())
            {
                ((Buffer) buffer).position(0);
                return;
            }
            float f = buffer.get();
            switch (i % 3)
            {
                case 0:
                    min.x = Math.min(min.x, f);
                    max.x = Math.max(max.x, f);
                    break;

                case 1:
                    min.y = Math.min(min.y, f);
                    max.y = Math.max(max.y, f);
                    break;

                case 2:
                    min.z = Math.min(min.z, f);
                    max.z = Math.max(max.z, f);
                    break;
            }
            i++;
        } while (true);
    }
}
