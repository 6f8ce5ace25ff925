/*
 * Converts interleaved index groups of 1 to 3 ints into a single index per vertex. Each group's
 * position, normal and texcoord indices form a MeshVertex key. Each new key gets the next short
 * index, and the indices list records one index per group. The build methods walk the keys in
 * first-seen order, so the k-th emitted vertex matches index k. For example, groups (0,0,0),
 * (1,1,1), (0,0,0) give indices [0,1,0] and two vertices.
 */
package com.pelsatro.lib.graphics.scene.collada.model.geometries;

import com.pelsatro.lib.graphics.model.ArrayBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IndexParser {
    /**
     * LinkedHashMap keeps first-seen order, which the build methods rely on.
     */
    Map<MeshVertex, Short> vertexToIndex = new LinkedHashMap<MeshVertex, Short>();
    ArrayBuilder.ShortBuilder indices = new ArrayBuilder.ShortBuilder();

    public IndexParser(int[] idx, int inputSize, int positionOffset, int normalOffset, int texCoordOffset) {
        // Each offset must be below inputSize, and idx.length a multiple of it. Otherwise reads
        // cross into the next group or run past the array.
        if (inputSize > 0 && inputSize <= 3) {
            int lastIndex = 0;

            for(int i = 0; i < idx.length; i += inputSize) {
                MeshVertex vertex = new MeshVertex(idx[i + positionOffset], idx[i + normalOffset], idx[i + texCoordOffset]);
                Short index = this.vertexToIndex.get(vertex);
                if (index == null) {
                    // The short cast wraps after 32767 distinct combinations, so the 32768th would
                    // get -32768.
                    this.vertexToIndex.put(vertex, index = new Short((short)lastIndex++));
                }

                this.indices.append(index);
            }

        } else {
            throw new UnsupportedOperationException("Only stride of size={1,2,3} is supported");
        }
    }

    /**
     * Three floats per position index: index 2 reads positions[6..8].
     */
    final float[] buildPositions(float[] positions) {
        ArrayBuilder.FloatBuilder fl = new ArrayBuilder.FloatBuilder();

        for (Map.Entry<MeshVertex, Short> entry : this.vertexToIndex.entrySet()) {
            MeshVertex key = entry.getKey();
            fl.append(positions[key.positionIndex * 3 + 0]);
            fl.append(positions[key.positionIndex * 3 + 1]);
            fl.append(positions[key.positionIndex * 3 + 2]);
        }

        return fl.getTrimmedBuffer();
    }

    /**
     * Same layout as positions, three floats per normal index.
     */
    final float[] buildNormals(float[] normals) {
        ArrayBuilder.FloatBuilder fl = new ArrayBuilder.FloatBuilder();

        for (Map.Entry<MeshVertex, Short> entry : this.vertexToIndex.entrySet()) {
            MeshVertex key = entry.getKey();
            fl.append(normals[key.normalIndex * 3 + 0]);
            fl.append(normals[key.normalIndex * 3 + 1]);
            fl.append(normals[key.normalIndex * 3 + 2]);
        }

        return fl.getTrimmedBuffer();
    }

    /**
     * Reads stride floats per texcoord index. With stride 2, index 3 reads uvs[6] and uvs[7].
     * Stride 0 appends nothing and leaves uvs unread.
     */
    final float[] buildTexCoords(float[] uvs, int stride) {
        ArrayBuilder.FloatBuilder fl = new ArrayBuilder.FloatBuilder();

        for (Map.Entry<MeshVertex, Short> entry : this.vertexToIndex.entrySet()) {
            MeshVertex key = entry.getKey();
            for(int i = 0; i < stride; ++i) {
                fl.append(uvs[key.texCoordIndex * stride + i]);
            }
        }

        return fl.getTrimmedBuffer();
    }

    /**
     * Key for one output vertex. equals and hashCode both use all three indices, so equal keys
     * hash alike.
     */
    static final class MeshVertex {
        public final int positionIndex;
        public final int normalIndex;
        public final int texCoordIndex;

        public MeshVertex(int p, int n, int t) {
            this.positionIndex = p;
            this.normalIndex = n;
            this.texCoordIndex = t;
        }

        @Override
        public final boolean equals(Object obj) {
            boolean equals = false;
            if (obj instanceof MeshVertex) {
                MeshVertex vertex = (MeshVertex)obj;
                equals = this.positionIndex == vertex.positionIndex
                        && this.normalIndex == vertex.normalIndex
                        && this.texCoordIndex == vertex.texCoordIndex;
            }

            return equals;
        }

        @Override
        public final int hashCode() {
            return (this.positionIndex * 34781 + this.normalIndex) * 19751 + this.texCoordIndex;
        }

        @Override
        public final String toString() {
            // Space-separated indices, such as "2 0 5".
            return this.positionIndex + " " + this.normalIndex + " " + this.texCoordIndex;
        }
    }
}
