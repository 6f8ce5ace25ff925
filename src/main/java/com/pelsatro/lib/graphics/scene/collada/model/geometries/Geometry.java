/*
 * Holds one mesh's parsed data and turns a chosen primitive into a renderable BoundMesh. The data
 * is float-array sources with accessors, a vertices element, and primitives with interleaved index
 * lists. makeBoundMesh resolves each primitive input to its source and records each input's offset
 * within an index group. It then hands the raw indices to IndexParser, which merges repeated
 * position/normal/texcoord combinations into one short-indexed vertex list. BoundGeometry picks
 * the primitive whose material equals a binding's symbol, builds its mesh, and fetches the
 * material named by the binding's target from the document. Texture coordinates are shifted to
 * start at zero and have their second component flipped.
 */
package com.pelsatro.lib.graphics.scene.collada.model.geometries;

import android.text.TextUtils;

import com.pelsatro.lib.graphics.cardboard.Texture;
import com.pelsatro.lib.graphics.cardboard.TextureFromURI;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;
import com.pelsatro.lib.graphics.scene.collada.model.material.MaterialLibrary;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class Geometry {
    public String id;
    public String name;
    /**
     * Null until set. makeBoundMesh reads its sources and vertices, so it must be present before
     * any binding.
     */
    public Geometry.Mesh mesh;

    @Override
    public String toString() {
        return Geometry.class.getCanonicalName() + "[id=" + this.id + ",name=" + this.name + "]";
    }

    /**
     * A non-static inner class, so each Mesh is tied to the Geometry that created it. The geometry
     * field exposes that owner to BoundGeometry for error messages and for makeBoundMesh.
     */
    public final class Mesh {
        public final Geometry geometry = Geometry.this;
        public ArrayList<Geometry.Source> sources = new ArrayList<>();
        public Geometry.Vertices vertices;
        public ArrayList<Geometry.Primitive> primitives = new ArrayList<>();
    }

    /**
     * A VERTEX primitive input reaches its position source through this element. makeBoundMesh
     * accepts it only with exactly one POSITION input.
     */
    public static final class Vertices {
        public String id;
        public ArrayList<Geometry.Input> inputs = new ArrayList<>();
    }

    public static final class Tristrips extends Geometry.Primitive {
        @Override
        public final int getGLPrimitiveMode() {
            // OpenGL's GL_TRIANGLE_STRIP value, handed to BoundMesh by makeBoundMesh.
            return 5;
        }
    }

    public static final class Trifans extends Geometry.Primitive {
        @Override
        public final int getGLPrimitiveMode() {
            // OpenGL's GL_TRIANGLE_FAN value.
            return 6;
        }
    }

    public static final class Linestrips extends Geometry.Primitive {
        @Override
        public final int getGLPrimitiveMode() {
            // OpenGL's GL_LINE_STRIP value.
            return 3;
        }
    }

    public static final class Triangles extends Geometry.Primitive {
        @Override
        public final int getGLPrimitiveMode() {
            // OpenGL's GL_TRIANGLES value.
            return 4;
        }
    }

    public static final class Lines extends Geometry.Primitive {
        @Override
        public final int getGLPrimitiveMode() {
            // OpenGL's GL_LINES value.
            return 1;
        }
    }

    public abstract static class Primitive {
        public int count;
        /**
         * BoundGeometry compares this with a binding's symbol using TextUtils.equals, so a null
         * material matches a null symbol.
         */
        public String material;
        /**
         * Interleaved: each vertex takes inputs.size() consecutive ints, and an input's offset
         * picks its slot. For example, with 3 inputs, [0,1,2, 3,4,5] gives offset-1 indices [1,4].
         */
        public int[] indices;
        public ArrayList<Geometry.Input> inputs = new ArrayList<>();

        public abstract int getGLPrimitiveMode();
    }

    public static final class Source {
        public String id;
        public String name;
        public Geometry.Array array;
        public Geometry.TechniqueCommon techniqueCommon;

        public Source() {
        }
    }

    public static class Array {
        public String id;
        public int count;

        public Array() {
        }
    }

    public static final class FloatArray extends Array {
        public float[] values;
    }

    public static final class TechniqueCommon {
        public Geometry.Accessor accessor;
    }

    /**
     * offset is the slot within each interleaved index group. source is an id that may carry a
     * leading '#'.
     */
    public static final class Input {
        public int offset;
        public String semantic;
        public String source;
    }

    public static final class Accessor {
        /**
         * Must be set to the number of typed params before getBuffer is called, because the buffer
         * is sized at elementCount floats per index.
         */
        public int elementCount = 0;
        public int count;
        public int stride;
        public String source;
        public ArrayList<Geometry.Param> params = new ArrayList<>();

        /**
         * For each index, walks the params and copies component i from values[stride*idx + i] into
         * a direct native-order buffer. For example, with stride 2, idx 3 and values[6..7] = 0.25,
         * 0.9 and V flipping on, it writes 0.25 then 0.1.
         */
        public final FloatBuffer getBuffer(Geometry.FloatArray array, int[] indices, boolean flipTexCoordinateV) {
            FloatBuffer target = ByteBuffer.allocateDirect(indices.length * this.elementCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            // Rejects arrays shorter than the accessor declares. For example, count 4 with stride
            // 2 needs 8 values.
            if (array.values.length < this.count * this.stride) {
                throw new IllegalArgumentException("Array.length too small: " + array.values.length + " < " + this.count * this.stride);
            } else {
                for (int idx : indices) {
                    int i = 0;

                    for (Geometry.Param param : this.params) {
                        // Params with an empty or null type are skipped, but i still advances, so
                        // they still take a slot in the stride.
                        if (!TextUtils.isEmpty(param.type)) {
                            float value = array.values[this.stride * idx + i];
                            // The second component is flipped and clamped to [0,1]: 0.9 becomes
                            // 0.1, and -0.2 becomes 1.2 and is clamped to 1.0.
                            if (flipTexCoordinateV && i == 1) {
                                value = 1.0F - value;
                                value = Math.min(1.0F, Math.max(0.0F, value));
                            }
                            target.put(value);
                        }
                        ++i;
                    }
                }
                // Returned with its position after the last written float. Callers reset it with
                // position(0) before reading.
                return target;
            }
        }
    }

    public static final class Param {
        public String name;
        public String type;
    }

    /**
     * Adds the primitive's GL mode and a material context provider to the base mesh built from the
     * expanded arrays. The provider stays null until BoundGeometry sets it.
     */
    public static final class BoundMesh extends com.pelsatro.lib.graphics.model.Mesh {
        MaterialLibrary.MaterialContextProvider materialContextProvider;
        private final int glPrimitiveMode;

        public BoundMesh(int glPrimitiveMode, int quadsPerVertex, float[] positions, float[] normals, float[] texCoords, short[] indices) {
            super(positions, normals, texCoords, indices, quadsPerVertex);
            this.glPrimitiveMode = glPrimitiveMode;
        }

        @Override
        public final int getGLPrimitiveMode() {
            return this.glPrimitiveMode;
        }
    }

    public static final class BoundGeometry extends com.pelsatro.lib.graphics.scene.Geometry {
        /**
         * bindMat supplies "symbol" to choose the first primitive with that material and "target"
         * to name the material. A symbol with no matching primitive throws
         * IllegalArgumentException. Each construction builds its own BoundMesh through
         * makeBoundMesh.
         */
        public BoundGeometry(final VRContext vrContext, ColladaDocument document, HashMap<String, String> bindMat, Mesh mesh) {
            // Passes nulls, then assigns the inherited mesh and material fields below.
            super(null, null);
            String symbol = bindMat.get("symbol");
            Primitive primitive = null;
            for (Primitive p : mesh.primitives) {
                if (TextUtils.equals(symbol, p.material)) {
                    primitive = p;
                    break;
                }
            }

            if (primitive == null) {
                throw new IllegalArgumentException(mesh.geometry.toString() + ": Unresolved Mesh Primitive: " + symbol);
            }

            BoundMesh boundMesh = mesh.geometry.makeBoundMesh(primitive);
            this.mesh = boundMesh;
            String target = bindMat.get("target");
            if (boundMesh.materialContextProvider == null) {
                // Textures are loaded from the app's assets, with '-' mapped to '_'
                boundMesh.materialContextProvider = new MaterialLibrary.MaterialContextProvider() {
                    @Override
                    public final Texture getTexture(String textureName) {
                        String uri = "assets://" + textureName.replace("-", "_");
                        return new TextureFromURI(vrContext.appContext, uri);
                    }

                    @Override
                    public final VRContext getVrContext() {
                        return vrContext;
                    }
                };
            }
            // Resolved by the binding's target against the document's material library, with this
            // mesh's provider passed along.
            this.material = document.materials.getMaterial(boundMesh.materialContextProvider, target);
        }
    }

    /**
     * Example with quadsPerVertex 2: [0.5,0.2, 0.7,0.6] is translated to [0,0, 0.2,0.4], then
     * flipped to [0,1, 0.2,0.6].
     */
    private static void normalizeTexCoords(float[] values, int quadsPerVertex) {
        translateToOrigin(values, quadsPerVertex);
        for (int i = 1; i < values.length; i += quadsPerVertex) {
            values[i] = 1.0F - values[i];
        }
    }

    /**
     * In place, subtracts the minimum of components 0 and 1 over groups of stride, leaving any
     * further component unchanged. For example, stride 3 turns [2,5,9, 4,3,1] into [0,2,9, 2,0,1].
     */
    private static void translateToOrigin(float[] vertices, int stride) {
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        // Needs a stride of at least 2 and a length that is a multiple of stride, since each group
        // reads components 0 and 1. An empty array is left untouched.
        for (int i = 0; i < vertices.length; i += stride) {
            if (vertices[i + 0] < minX) {
                minX = vertices[i + 0];
            }
            if (vertices[i + 1] < minY) {
                minY = vertices[i + 1];
            }
        }
        for (int i = 0; i < vertices.length; i += stride) {
            vertices[i + 0] -= minX;
            vertices[i + 1] -= minY;
        }
    }

    /**
     * Never returns null. After the leading '#' is stripped, an id with no matching source throws
     * IllegalStateException.
     */
    private static Geometry.Source findSource(ArrayList<Geometry.Source> sources, String id) {
        if (id.startsWith("#")) {
            id = id.substring(1);
        }
        for (Geometry.Source source : sources) {
            if (TextUtils.equals(source.id, id)) {
                return source;
            }
        }

        throw new IllegalStateException("Unresolved reference: " + id);
    }

    /**
     * Gathers the position, normal and texcoord arrays and their group offsets from the
     * primitive's inputs. It then expands them per unique index combination and returns a
     * BoundMesh in the primitive's GL mode.
     */
    public final Geometry.BoundMesh makeBoundMesh(Geometry.Primitive primitive) {
        int normalOffset = 0;
        int posOffset = 0;
        int texCoordOffset = 0;
        float[] positions = null;
        float[] normals = null;
        float[] uvs = null;
        // Texcoord stride, used both to read uvs and as the per-vertex count handed to BoundMesh.
        // It stays 0 without a TEXCOORD input, which yields an empty texcoord array.
        int stride = 0;

        for(Geometry.Input input : primitive.inputs) {
            int[] indices = primitive.indices;
            int index = input.offset;
            int stride2 = primitive.inputs.size();
            // length counts vertices: 6 indices over 3 inputs gives 2, and offset 1 then takes
            // indices[1] and indices[4].
            int length = indices.length / stride2;
            int[] indexBuffer = new int[length * 1];
            // Pick this input's index out of each interleaved index group
            for (int i = 0; i < length; ++i) {
                System.arraycopy(indices, i * stride2 + index, indexBuffer, i * 1, 1);
            }
            Source source;
            // A VERTEX input names the vertices element, not a source. It is accepted only when
            // that element has the same id and a single POSITION input, whose source holds the
            // positions.
            if (TextUtils.equals(input.semantic, "VERTEX")) {
                String id = input.source;
                if (id.startsWith("#")) {
                    id = id.substring(1);
                }
                if (this.mesh.vertices == null) {
                    throw new IllegalStateException("Unexpected vertices: null");
                }
                if (this.mesh.vertices.inputs.size() != 1) {
                    throw new IllegalStateException("Unexpected vertices: " + this.mesh.vertices);
                }
                if (!TextUtils.equals((this.mesh.vertices.inputs.get(0)).semantic, "POSITION")) {
                    throw new IllegalStateException("Unexpected vertices: " + this.mesh.vertices);
                }
                if (!TextUtils.equals(this.mesh.vertices.id, id)) {
                    throw new IllegalStateException("Unexpected id: " + id);
                }

                source = findSource(this.mesh.sources, this.mesh.vertices.inputs.get(0).source);
            } else {
                source = findSource(this.mesh.sources, input.source);
            }

            if(source != null) {
                // Switching on a String throws NullPointerException for a null semantic. Unknown
                // semantics are ignored, and their offsets stay 0.
                switch (input.semantic) {
                    case "VERTEX":
                        positions = ((FloatArray)source.array).values;
                        posOffset = input.offset;
                        (source.techniqueCommon.accessor.getBuffer((FloatArray)source.array, indexBuffer, false)).position(0);
                        break;
                    case "TEXCOORD":
                        uvs = ((FloatArray)source.array).values;
                        texCoordOffset = input.offset;
                        Accessor accessor = source.techniqueCommon.accessor;
                        FloatArray array = (FloatArray)source.array;
                        // Shifts the shared source array in place, so any later reader of this
                        // source sees the shifted values.
                        translateToOrigin(array.values, accessor.stride);
                        FloatBuffer buffer = accessor.getBuffer(array, indexBuffer, true);
                        stride = source.techniqueCommon.accessor.stride;
                        (buffer).position(0);
                        break;
                    case "NORMAL":
                        normals = ((FloatArray)source.array).values;
                        normalOffset = input.offset;
                        source.techniqueCommon.accessor.getBuffer((FloatArray)source.array, indexBuffer, false).position(0);
                        break;
                    default:
                        break;
                }
            }
        }
        // Offsets of absent inputs stay 0, so IndexParser reads the group's first slot for them.
        IndexParser indexBuilder = new IndexParser(primitive.indices, primitive.inputs.size(), posOffset, normalOffset, texCoordOffset);
        // Positions and normals are indexed directly, so the primitive needs both VERTEX and
        // NORMAL inputs. Texcoords may be absent, because stride 0 reads nothing.
        float[] newPos = indexBuilder.buildPositions(positions);
        float[] newNorm = indexBuilder.buildNormals(normals);
        float[] newTexVec = indexBuilder.buildTexCoords(uvs, stride);
        short[] newIdx = indexBuilder.indices.getTrimmedBuffer();
        // Runs on the expanded copy, after IndexParser, so only coordinates that are actually
        // referenced set the minimum.
        normalizeTexCoords(newTexVec, stride);
        return new Geometry.BoundMesh(primitive.getGLPrimitiveMode(), stride, newPos, newNorm, newTexVec, newIdx);
    }
}
