package com.pelsatro.lib.graphics.material.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.pelsatro.lib.graphics.model.Mesh;

/**
 * Base class containing common pieces for all rendering program classes -
 * positions, normals, texcoord attributes and model/view/modelviewprojection
 * rendering matrices.
 * <p/>
 * The basic {@link #setupMesh} method makes it as easy as possible to render a line/mesh
 * for the subclass, just bind this to some matrices and let it go.
 */
abstract public class BaseMeshGLProgram extends BaseGLProgram {
    /**
     * Each location is -1 when the shader has no active variable of that name. Every later use is
     * guarded by that check.
     */
    private int positionLocation;
    private int normalLocation;
    private int colorLocation;
    private int texCoordLocation;
    private int modelUniform;
    private int mvMatrixUniform;
    private int mvpUniform;

    /**
     * Initializes the program with the given vertex and fragment shaders.
     * Compiles and links the program handle.
     *
     * @param context    The calling context (to read the resource).
     * @param vertexRes  Vertex shader resource ID.
     * @param fragmentRes Fragment shader resource ID.
     */
    public BaseMeshGLProgram(Context context, int vertexRes, int fragmentRes) {
        super(context, vertexRes, fragmentRes);

        // Locate all our standard parameters
        positionLocation = super.getAttribLocation("a_Position");
        normalLocation = super.getAttribLocation("a_Normal");
        colorLocation = super.getAttribLocation("a_Color");
        texCoordLocation = super.getAttribLocation("a_TexCoord");
        modelUniform = super.getUniformLocation("u_Model");
        mvMatrixUniform = super.getUniformLocation("u_MVMatrix");
        mvpUniform = super.getUniformLocation("u_MVP");

        // Enable all our standard parameters
        if (positionLocation != -1) {
            // In GLES 2.0, attribute array enables are context state rather than per-program
            // state. They are set once here, not per draw.
            GLES20.glEnableVertexAttribArray(positionLocation);
        }
        if (normalLocation != -1) {
            GLES20.glEnableVertexAttribArray(normalLocation);
        }
        if (colorLocation != -1) {
            GLES20.glEnableVertexAttribArray(colorLocation);
        }
        if (texCoordLocation != -1) {
            GLES20.glEnableVertexAttribArray(texCoordLocation);
        }

        checkGLError("BaseMeshGLProgram params");
    }

    /**
     * This method sets up rendering for a given Mesh.
     * It puts the model/view/projection matrices into the appropriate programs
     * and sets up the VBO bind points.
     */
    public final void setupMesh(Mesh mesh, float[] modelMatrix, float[] mvMatrix, float[] mvpMatrix) {
        // MUST be called before setting uniforms and attributes
        super.useProgram();

        // Set our modelview matrices
        if (modelUniform >= 0) {
            // Each matrix is 16 floats, read column-major from offset 0. GLES 2.0 requires
            // transpose to be false.
            GLES20.glUniformMatrix4fv(modelUniform, 1, false, modelMatrix, 0);
        }
        if (mvMatrixUniform >= 0) {
            GLES20.glUniformMatrix4fv(mvMatrixUniform, 1, false, mvMatrix, 0);
        }
        if (mvpUniform >= 0) {
            GLES20.glUniformMatrix4fv(mvpUniform, 1, false, mvpMatrix, 0);
        }

        if (positionLocation != -1) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getVboPosition());
            // Three tightly packed floats per vertex (stride 0), read from the start of the bound
            // buffer.
            GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        }

        if (normalLocation != -1) {
            int normalSize = mesh.getVboNormal();
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, normalSize);
            // A handle of 0 means the mesh has no normals. Binding 0 leaves no buffer bound, and
            // the pointer is not changed.
            if (normalSize != 0) {
                GLES20.glVertexAttribPointer(normalLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
            }
        }

        if (colorLocation != -1) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getVboColor());
            // Four floats per vertex, in RGBA order.
            GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 0, 0);
        }

        if (texCoordLocation != -1) {
            int vboTexcoord = mesh.getVboTexcoord();
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboTexcoord);
            if (vboTexcoord != 0) {
                // The component count per vertex comes from the mesh rather than being fixed.
                GLES20.glVertexAttribPointer(texCoordLocation, mesh.getTextureStride(), GLES20.GL_FLOAT, false, 0, 0);
            }
        }

        // Each glVertexAttribPointer call captured the buffer bound at that moment, so unbinding
        // here leaves the attributes pointing at this mesh's buffers.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        checkGLError("BaseMeshGLProgram setupMesh");
    }

    /**
     * Calls the appropriate OpenGL draw command to render this mesh.
     *
     * @param mesh Mesh instance to draw.
     */
    static public void drawMesh(Mesh mesh) {
        // Draws with the current program and attribute state, so setupMesh must be called for this
        // mesh first.
        Mesh.IndexBufferDescriptor buffer = mesh.getIndexBuffer();
        if (buffer == null) {
            // No index buffer, just draw
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
            GLES20.glDrawArrays(mesh.getGLPrimitiveMode(), 0, mesh.getVertexCount());
        } else {
            // Set the element array buffer
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffer.bufferId);
            // The last argument is a byte offset into the bound element buffer; 0 reads the
            // indices from the start.
            GLES20.glDrawElements(mesh.getGLPrimitiveMode(), buffer.count, buffer.type, 0);
        }
    }
}
