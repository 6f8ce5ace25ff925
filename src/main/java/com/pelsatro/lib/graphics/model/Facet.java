package com.pelsatro.lib.graphics.model;

import android.graphics.PointF;

import com.pelsatro.lib.graphics.cardboard.Point3f;

import java.util.ArrayList;

/**
 * Represents a facet, which contains three vertices describing
 * the surface of the model. It knows how to compute its own normal.
 */

public class Facet {
    public Vertex[] vertices;

    /**
     * Facet builder class.
     */
    public static class Builder {
        /**
         * positions holds packed x,y,z triples and texcoords holds packed u,v pairs. An index i
         * reads positions[3i..3i+2] or texcoords[2i..2i+1].
         */
        float[] positions;
        int[] indices;
        float[] texcoords = null;
        /**
         * texcoordIndices runs parallel to indices, with one entry per facet corner.
         */
        int[] texcoordIndices = null;
        float[] colors = null;

        /**
         * Builder constructor with vertex positions and indices.
         *
         * @param positions  Vertices position.
         * @param indices    Position indices.
         */
        public Builder(float[] positions, int[] indices) {
            this.positions = positions;
            this.indices = indices;
        }

        /**
         * Builder constructor with vertex positions, texture coordinates and their indices.
         *
         * @param positions  Vertices position.
         * @param texcoords     Texture coordinates.
         * @param indices       Position indices.
         * @param texcoordIndices   Texture indices.
         */
        public Builder(float[] positions, float[] texcoords, int[] indices, int[] texcoordIndices) {
            this(positions, indices);
            setTexcoords(texcoords, texcoordIndices);
        }

        /**
         * Color setter; the colors are ignored.
         *
         * @param colors    Vertex color.
         * @return          This builder.
         */
        public Builder setColor(float[] colors) {
            return this;
        }

        /**
         * texture coordinates setter.
         *
         * @param t     Texture coordinates.
         * @param ti    Texture indices.
         * @return      This builder.
         */
        public Builder setTexcoords(float[] t, int[] ti) {
            this.texcoords = t;
            this.texcoordIndices = ti;
            return this;
        }

        /**
         * Converts the position and texture coordinates into a vertex.
         *
         * @param index Vertex index.
         * @return      Vertex.
         */
        private Vertex buildVertex(int index) {
            // For example, positionIndex 4 reads positions[12], [13] and [14].
            int positionIndex = indices[index];
            Point3f position = new Point3f(positions[positionIndex * 3 + 0], positions[positionIndex * 3 + 1], positions[positionIndex * 3 + 2]);
            Vertex vertex;

            // Texture coordinates are used only when both texture arrays are set; otherwise the
            // vertex carries only a position.
            if (texcoordIndices != null && texcoords != null) {
                int texcoordIndex = texcoordIndices[index];
                PointF texcoords = new PointF(this.texcoords[texcoordIndex * 2 + 0], this.texcoords[texcoordIndex * 2 + 1]);
                vertex = new Vertex(position, texcoords);
            } else if (colors != null) {
                vertex = new Vertex(position);
            } else {
                vertex = new Vertex(position);
            }

            return vertex;
        }

        /**
         * Builds the facet whose three vertices start at the given index.
         *
         * @param index Index of the first vertex.
         * @return      Facet.
         */
        private Facet buildFacet(int index) {
            // Corners are taken in the given order, which fixes the winding and so the direction
            // of the normal.
            Vertex a = buildVertex(index + 0);
            Vertex b = buildVertex(index + 1);
            Vertex c = buildVertex(index + 2);

            Facet facet = new Facet(a, b, c);
            return facet;
        }

        public ArrayList<Facet> buildFacets() {
            ArrayList<Facet> facets = new ArrayList<>();

            // Indices are consumed in groups of three. With 7 indices, two facets are built and
            // the last index is ignored; empty indices give an empty list.
            for (int i = 0; i < indices.length / 3; i++) {
                Facet face = buildFacet(i * 3);
                facets.add(face);
            }

            return facets;
        }
    }

    /**
     * Facet constructor with vertices as parameter.
     *
     * @param a     Vertex a.
     * @param b     Vertex b.
     * @param c     Vertex c.
     */
    public Facet(Vertex a, Vertex b, Vertex c) {
        this.vertices = new Vertex[3];
        this.vertices[0] = a;
        this.vertices[1] = b;
        this.vertices[2] = c;
    }

    /** Computes normal to the Facet.
     *
     * @return  Normal to this facet.
     */
    public Point3f getNormal() {
        // u and v are two edges of the triangle, and their cross product below is perpendicular to
        // the facet.
        Point3f u = (this.vertices[0].position).sub(this.vertices[1].position);
        Point3f v = (this.vertices[1].position).sub(this.vertices[2].position);
        // For example, u=(1,0,0) and v=(0,1,0) give (0,0,1). Reversing the vertex order flips the
        // sign.
        float nx = (u.y * v.z) - (u.z * v.y);
        float ny = (u.z * v.x) - (u.x * v.z);
        float nz = (u.x * v.y) - (u.y * v.x);

        Point3f n = new Point3f(nx, ny, nz);
        n.normalize();

        return n;
    }

    @Override
    public String toString() {
        return "(" + this.vertices[0].toString() + "," + this.vertices[1].toString() + "," + this.vertices[2].toString() + ")";
    }
}
