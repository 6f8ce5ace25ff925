/*
 * Packs a list of two-point colored lines into direct float buffers and wraps them in a Mesh that
 * draws as GL line segments. Each line contributes two consecutive vertices, start then end, so
 * vertices 0-1, 2-3 and so on pair into segments.
 */
package com.pelsatro.lib.graphics.model;

import android.opengl.GLES20;

import com.pelsatro.lib.graphics.cardboard.Point3f;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Constructs a mesh of line objects.
 */
public class LineMesh {
    public static Mesh makeLineMesh(ArrayList<ColorLine> lines) {
        int vertexCount = lines.size() * 2;

        // Direct, native-order buffers let GL read the floats as written; each vertex takes 3
        // floats of 4 bytes, so 10 lines give 20 vertices and 240 bytes.
        ByteBuffer positionByteBuffer = ByteBuffer.allocateDirect(vertexCount * 3 * (Float.SIZE / 8));
        positionByteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer positions = positionByteBuffer.asFloatBuffer();

        // Colors take 4 floats per vertex: the Point3f x, y and z act as red, green and blue, and
        // alpha is fixed at 1, so 10 lines need 320 bytes.
        ByteBuffer colorByteBuffer = ByteBuffer.allocateDirect(vertexCount * 4 * (Float.SIZE / 8));
        colorByteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer colors = colorByteBuffer.asFloatBuffer();

        for (int i = 0; i < lines.size(); i++) {
            positions.put(lines.get(i).startPoint.x);
            positions.put(lines.get(i).startPoint.y);
            positions.put(lines.get(i).startPoint.z);

            colors.put(lines.get(i).startColor.x);
            colors.put(lines.get(i).startColor.y);
            colors.put(lines.get(i).startColor.z);
            colors.put(1.0f); // alpha

            positions.put(lines.get(i).endPoint.x);
            positions.put(lines.get(i).endPoint.y);
            positions.put(lines.get(i).endPoint.z);

            colors.put(lines.get(i).endColor.x);
            colors.put(lines.get(i).endColor.y);
            colors.put(lines.get(i).endColor.z);
            colors.put(1.0f); // alpha
        }

        ((Buffer) positions).position(0);
        ((Buffer) colors).position(0);

        // Both buffers were rewound so reading starts at the first vertex; the override makes
        // drawMesh issue GL_LINES.
        return new Mesh(vertexCount, positions, null, null, colors, 2) {
            @Override
            public final int getGLPrimitiveMode() {
                return GLES20.GL_LINES;
            }
        };
    }


    /**
     * Colored Line Class.
     * A line between two points, each with its own color.
     */
    public static class ColorLine {
        public Point3f startPoint, endPoint;
        public Point3f startColor, endColor;

        public ColorLine(Point3f startPoint, Point3f endPoint, Point3f color) {
            this(startPoint, color, endPoint, color);
        }

        public ColorLine(Point3f startPoint, Point3f startColor, Point3f endPoint, Point3f endColor) {
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.startColor = startColor;
            this.endColor = endColor;
        }
    }
}
