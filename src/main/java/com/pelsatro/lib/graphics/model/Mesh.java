/*
 * Holds one model's per-vertex data in direct, native-order buffers and hands it to OpenGL ES 2.0
 * as buffer objects. The data comes from one of three sources: a facet list that is flattened
 * three vertices at a time, raw arrays copied by setData, or ready-made buffers stored as given.
 * Buffer objects are created lazily. The first getVboPosition or getVboTexcoord call uploads every
 * non-null buffer at once and records the ids, so it must run on a thread with a current GL
 * context. A separate position plus width and height give the edge and corner points, and all of
 * these require setPosition first.
 */
package com.pelsatro.lib.graphics.model;

import android.opengl.GLES20;

import com.pelsatro.lib.graphics.cardboard.Point3f;
import com.pelsatro.lib.graphics.material.programs.BaseMeshGLProgram;
import com.pelsatro.lib.graphics.scene.BoundingBox;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class Mesh {
	/**
	 * Scratch array for glGenBuffers, shared by all meshes; uploads lock it so two threads cannot
	 * interleave writing and reading the generated id.
	 */
	private static final int[] bufferIds = new int[1];
	protected Point3f position;
	protected int vertexCount = 0;
	protected FloatBuffer positions = null;
	protected FloatBuffer texcoords = null;
	protected FloatBuffer normals = null;
	protected FloatBuffer colors = null;
	protected ShortBuffer indices = null;
	protected int vboPosition = 0;
	protected int vboTexcoord = 0;
	protected int vboNormal = 0;
	protected int vboColor = 0;
	protected int textureStride = 0;
	protected IndexBufferDescriptor indexBuffer = null;
	protected float boundsWidth = 0;
	protected float boundsHeight = 0;
	protected float depth = 0;
	private BoundingBox boundingBox = null;

	public class IndexBufferDescriptor {
		public final int bufferId;
		public final int count;
		public final int type;

		public IndexBufferDescriptor(int id, int count, int type) {
			this.bufferId = id;
			this.count = count;
			this.type = type;
		}
	}

	/**
	 * Each facet is taken as three vertices, so the buffers hold facets.size() × 3 vertices: 2
	 * facets give 6 vertices, or 18 position floats in 72 bytes. A facet that yields more vertices
	 * would overflow the buffer. A non-zero hasTextures adds 2 texcoord floats per vertex.
	 */
	protected Mesh(ArrayList<Facet> facets, int hasNormals, int hasTextures) {
		vertexCount = facets.size() * 3;
		textureStride = 2;

		ByteBuffer byteBuffer;

		byteBuffer = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		positions = byteBuffer.asFloatBuffer();

		if (hasTextures != 0) {
			byteBuffer = ByteBuffer.allocateDirect(vertexCount * 2 * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			texcoords = byteBuffer.asFloatBuffer();
		}

		if (hasNormals != 0) {
			byteBuffer = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			normals = byteBuffer.asFloatBuffer();
		}

		Point3f normal;

		for (Facet f : facets) {
			for (Vertex v : f.vertices) {
				positions.put(v.position.x);
				positions.put(v.position.y);
				positions.put(v.position.z);

				if (hasTextures != 0) {
					texcoords.put(v.texcoord.x);
					texcoords.put(v.texcoord.y);
				}

				if (hasNormals != 0) {
					// 2: flat facet normals, otherwise normals pointing away from the origin
					if (hasNormals == 2)
						normal = f.getNormal();
					else {
						normal = v.position.clone();
						normal.normalize();
					}

					normals.put(normal.x);
					normals.put(normal.y);
					normals.put(normal.z);
				}
			}
		}

		// The puts left each buffer positioned at its end; rewinding lets the upload, the bounding
		// box and dump read from the first float.
		positions.position(0);

		if (texcoords != null)
			texcoords.position(0);

		if (normals != null)
			normals.position(0);

	}

	/**
	 * The first call stores a new Point3f built from p. Later calls overwrite that same object's
	 * fields, so a Point3f returned earlier by getPosition follows the change.
	 */
	public void setPosition(Point3f p) {
		if (this.position == null)
			this.position = new Point3f(p);
		else {
			this.position.x = p.x;
			this.position.y = p.y;
			this.position.z = p.z;
		}
	}

	/*
	 * ------------------- Constructors -------------------
	 */

	public Mesh(int vertexCount, FloatBuffer positions, FloatBuffer texcoords,
		FloatBuffer normals, FloatBuffer colors, int textureCoordByteLength) {
		// The buffers are kept as given, without being rewound, and indices stays null, so a mesh
		// built here uploads no index buffer.
		this.vertexCount = vertexCount;
		this.positions = positions;
		this.texcoords = texcoords;
		this.normals = normals;
		this.colors = colors;
		this.textureStride = textureCoordByteLength;
	}

	public Mesh(float[] positions, float[] normals, float[] texcoords,
		short[] indices, int textureCoordByteLength) {
		setData(positions, normals, texcoords, indices, textureCoordByteLength);
	}

	public Mesh(float[] positions, float[] textures, int[] vertexIndices,
		int[] textureIndices) {
		// Facet.Builder turns the indexed arrays into facets; the 1, 1 flags ask for texcoords and
		// for normals taken from each vertex position's direction.
		this(
			new Facet.Builder(
				positions,
				textures,
				vertexIndices,
				textureIndices
			).buildFacets(),
			1,
			1
		);
		textureStride = 2;
	}

	public Mesh(float[] positions, int[] tStripIndices) {
		// The cast keeps the low 16 bits, so values up to 65535 survive when read as
		// GL_UNSIGNED_SHORT. For example, 40000 becomes the short -25536 with the same bits, while
		// larger values wrap.
		short[] shortIndices = new short[tStripIndices.length];
		for (int i = 0; i < tStripIndices.length; i++) {
			shortIndices[i] = (short) tStripIndices[i];
		}
		setData(positions, null, null, shortIndices, 2);
	}

	/*
	 * ------------------- Buffer access -------------------
	 */

	private float leftEdge() {
		// Edges lie half the bounds to each side of the position: with x = 1 and width 4, left is
		// -1 and right is 3. These throw if setPosition was never called.
		return this.position.x - this.boundsWidth / 2.f;
	}

	private float rightEdge() {
		return this.position.x + this.boundsWidth / 2.f;
	}

	private float topEdge() {
		return this.position.y + this.boundsHeight / 2.f;
	}

	private float bottomEdge() {
		return this.position.y - this.boundsHeight / 2.f;
	}

	private static int uploadVbo(Buffer buffer, int usage) {
		return uploadBufferObject(
			buffer,
			GLES20.GL_ARRAY_BUFFER,
			4,
			usage
		);
	}

	private static int uploadBufferObject(Buffer buffer, int target,
		int dataBytes, int usage) {
		// A null buffer yields 0, and since GL never hands out 0 as a buffer name, 0 also serves
		// as "not uploaded" in getVboPosition.
		int id = 0;
		if (buffer != null) {
			synchronized (bufferIds) {
				GLES20.glGenBuffers(1, bufferIds, 0);
				id = bufferIds[0];
			}
			GLES20.glBindBuffer(
				target,
				id
			);
			// The size is capacity × element bytes, so the whole buffer is sent whatever its
			// position; the buffer stays bound to target afterwards.
			GLES20.glBufferData(
				target,
				buffer.capacity() * dataBytes,
				buffer,
				usage
			);
			BaseMeshGLProgram.checkGLError("vbo");
		}

		return id;
	}

	/*
	 * ------------------- OpenGL -------------------
	 */

	private void uploadVbos(FloatBuffer positionBuffer,
		FloatBuffer texcoordBuffer, FloatBuffer normalBuffer,
		FloatBuffer colorBuffer, ShortBuffer indexBuffer) {
		// Only positions are required; a missing texcoord, normal or color buffer leaves its id at
		// 0.
		if (positionBuffer == null) {
			throw new IllegalArgumentException(
				"positionBuffer cannot be null"
			);
		}

		vboPosition = uploadVbo(
			positionBuffer,
			GLES20.GL_STATIC_DRAW
		);
		vboTexcoord = uploadVbo(
			texcoordBuffer,
			GLES20.GL_STATIC_DRAW
		);
		vboNormal = uploadVbo(
			normalBuffer,
			GLES20.GL_STATIC_DRAW
		);
		vboColor = uploadVbo(
			colorBuffer,
			GLES20.GL_STATIC_DRAW
		);

		// Indices are shorts, 2 bytes each; the descriptor counts them by the buffer's capacity.
		if (indexBuffer != null) {

			int glIndexBufferId = uploadBufferObject(
				indexBuffer,
				GLES20.GL_ELEMENT_ARRAY_BUFFER,
				2,
				GLES20.GL_STATIC_DRAW
			);
			this.indexBuffer = new IndexBufferDescriptor(
				glIndexBufferId,
				indexBuffer.capacity(),
				GLES20.GL_UNSIGNED_SHORT
			);

		}

		// Unbind buffers.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	/*
	 * ------------------- Data -------------------
	 */

	private void setData(float[] positions, float[] normals, float[] texcoords,
		short[] indices, int textureCoordByteLength) {
		this.vertexCount = positions.length / 3;
		this.textureStride = textureCoordByteLength;

		ByteBuffer bbPositions = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
		bbPositions.order(ByteOrder.nativeOrder());
		this.positions = bbPositions.asFloatBuffer();
		this.positions.put(positions);
		this.positions.position(0);

		if (texcoords != null && texcoords.length > 0) {
			// The stride counts floats per vertex. The Rectangle's 8 texcoords with stride 2 give
			// 4, matching its 12 / 3 = 4 vertices, and the buffer takes 4 × 2 × 4 = 32 bytes.
			if (texcoords.length / textureCoordByteLength != positions.length / 3) {
				throw new IllegalArgumentException(
					"Mesh data mismatch: positions.length=" + positions.length
						+ ", texcoords.length=" + texcoords.length
				);
			}
			ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(vertexCount
				* textureCoordByteLength * 4);
			bbTexCoords.order(ByteOrder.nativeOrder());
			this.texcoords = bbTexCoords.asFloatBuffer();
			this.texcoords.put(texcoords);
			this.texcoords.position(0);
		}

		if (normals != null && normals.length > 0) {
			// Normals need one triple per vertex, so the array must have the same length as
			// positions.
			if (normals.length != positions.length) {
				throw new IllegalArgumentException(
					"Mesh data mismatch: positions.length=" + positions.length
						+ ", normals.length=" + normals.length
				);
			}
			ByteBuffer bbNormals = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
			bbNormals.order(ByteOrder.nativeOrder());
			this.normals = bbNormals.asFloatBuffer();
			this.normals.put(normals);
			this.normals.position(0);
		}

		// A null or empty array leaves indices null, so no index buffer is uploaded.
		if (indices != null && indices.length > 0) {
			ByteBuffer bbIndices = ByteBuffer.allocateDirect(indices.length * 2);
			bbIndices.order(ByteOrder.nativeOrder());
			this.indices = bbIndices.asShortBuffer();
			this.indices.put(indices);
			this.indices.position(0);
		}
	}

	/*
	 * ------------------- Interface -------------------
	 */

	// debug
	public void dump() {

		// Reads positions three floats at a time from the current position to the limit, then
		// rewinds; a remainder not divisible by three throws BufferUnderflowException.
		StringBuilder sb = new StringBuilder();
		float[] p = new float[3];
		int index = 0;

		sb.append(this);
		while (positions.hasRemaining()) {
			positions.get(p);
			sb.append("\nv[").append(index).append("] = (");
			sb.append(p[0]).append(",\t");
			sb.append(p[1]).append(",\t");
			sb.append(p[2]).append(")");
			index++;
		}
		positions.position(0);
	}

	public void getBottomLeftBoundary(float[] array) {
		getBottomLeftBoundary(array, 0);
	}

	public void getBottomLeftBoundary(float[] array, int offset) {
		array[offset + 0] = this.leftEdge();
		array[offset + 1] = this.bottomEdge();
		array[offset + 2] = this.position.z;
	}

	public void getBottomRightBoundary(float[] array) {
		getBottomRightBoundary(array, 0);
	}

	public void getBottomRightBoundary(float[] array, int offset) {
		array[offset + 0] = this.rightEdge();
		array[offset + 1] = this.bottomEdge();
		array[offset + 2] = this.position.z;
	}

	public BoundingBox getBoundingBox() {
		// Built once and cached; positions is rewound afterwards so later readers start at the
		// first float.
		if (this.boundingBox == null) {
			this.boundingBox = new BoundingBox(this.positions);
			this.positions.position(0);
		}
		return this.boundingBox;
	}

	public int getGLPrimitiveMode() {
		return GLES20.GL_TRIANGLES;
	}

	public IndexBufferDescriptor getIndexBuffer() {
		return indexBuffer;
	}

	public void getLeftBoundary(float[] array) {
		// Writes four values, the last a homogeneous w of 1, so the array needs at least 4 slots.
		array[0] = this.leftEdge();
		array[1] = this.position.y;
		array[2] = this.position.z;
		array[3] = 1.0f;
	}

	public Point3f getPosition() {
		return position;
	}

	public void getPosition(float[] array) {
		array[0] = this.position.x;
		array[1] = this.position.y;
		array[2] = this.position.z;
	}

	public void getRightBoundary(float[] array) {
		array[0] = this.rightEdge();
		array[1] = this.position.y;
		array[2] = this.position.z;
		array[3] = 1.0f;
	}

	/**
	 * Gets the stride (float count) for texture coordinates. Eg. 2 if there are u and v,
	 * 3 if there are u, v, t.
	 * 
	 * @return stride
	 */
	public final int getTextureStride() {
		return this.textureStride;
	}

	public void getTopLeftBoundary(float[] array) {
		getTopLeftBoundary(array, 0);
	}

	public void getTopLeftBoundary(float[] array, int offset) {
		array[offset + 0] = this.leftEdge();
		array[offset + 1] = this.topEdge();
		array[offset + 2] = this.position.z;
	}

	public void getTopRightBoundary(float[] array) {
		getTopRightBoundary(array, 0);
	}

	public void getTopRightBoundary(float[] array, int offset) {
		array[offset + 0] = this.rightEdge();
		array[offset + 1] = this.topEdge();
		array[offset + 2] = this.position.z;
	}

	/**
	 * Returns 0 until getVboPosition or getVboTexcoord has run the upload.
	 */
	public int getVboColor() {
		return vboColor;
	}

	public int getVboNormal() {
		return vboNormal;
	}

	public int getVboPosition() {
		// A zero id means nothing has been uploaded yet; the first call uploads every buffer, and
		// later calls return the stored id.
		if (this.vboPosition == 0)
			this.uploadVbos(
				positions,
				texcoords,
				normals,
				colors,
				indices
			);

		return vboPosition;
	}

	public int getVboTexcoord() {
		// Runs the lazy upload first so the texcoord id is set; 0 still means the mesh has no
		// texcoords.
		this.getVboPosition();
		return vboTexcoord;
	}

	public int getVertexCount() {
		return this.vertexCount;
	}

	public boolean hasBounds() {
		// Needs a position and strictly positive width and height; setBounds stores any values.
		return this.hasPosition()
			&& this.boundsHeight > 0
			&& this.boundsWidth > 0;
	}

	public boolean hasPosition() {
		return this.position != null;
	}

	public void setBounds(float boundsWidth, float boundsHeight) {
		this.boundsWidth = boundsWidth;
		this.boundsHeight = boundsHeight;
	}
}
