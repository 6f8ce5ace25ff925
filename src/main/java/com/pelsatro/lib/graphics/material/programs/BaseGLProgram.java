package com.pelsatro.lib.graphics.material.programs;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

/**
 * Base GLES20 program - contains the common parts (loading shaders, compiling and linking).
 * <p/>
 * Each subclass represents a single program; {@code useProgram} sets it up for rendering.
 */
@SuppressWarnings("SameParameterValue")
abstract public class BaseGLProgram {
    // Program handles
    private int program = 0;
    /**
     * All three handles are 0 until created and again after release(). GL ignores deletes of 0, so
     * calling release() twice does nothing more.
     */
    private int vertexShader = 0;
    private int fragmentShader = 0;

    /**
     * Initializes the program with the given vertex and fragment shaders.
     * Compiles and links the program handle.
     *
     * @param context    The calling context (to read the resource).
     * @param vertexRes  Vertex shader resource ID.
     * @param fragmentRes Fragment shader resource ID.
     */
    public BaseGLProgram(Context context, int vertexRes, int fragmentRes) {
        // Load the shaders
        this.vertexShader = loadShader(context, GLES20.GL_VERTEX_SHADER, vertexRes);
        // Both shaders are compiled before the program object exists, so a compile failure throws
        // before glCreateProgram is reached.
        this.fragmentShader = loadShader(context, GLES20.GL_FRAGMENT_SHADER, fragmentRes);

        // Create empty OpenGL ES Program
        this.program = GLES20.glCreateProgram();

        // Add the shaders to the program
        GLES20.glAttachShader(program, this.vertexShader);
        GLES20.glAttachShader(program, this.fragmentShader);

        // Creates OpenGL ES program executables
        GLES20.glLinkProgram(program);

        // Activate program
        GLES20.glUseProgram(this.program);

        // Reports any GL error raised while creating, attaching, linking or activating the
        // program.
        checkGLError("BaseGLProgram.createShaders");
    }

    /**
     * Loads a shader from raw resources and compiles it.
     * Returns the shader handle.
     *
     * @param context    Resource context that will be used to access the shader sources.
     * @param type       Type of shader to load (GL_FRAGMENT_SHADER or GL_VERTEX_SHADER).
     * @param resourceId The shader file resource ID.
     * @return The new shader handle.
     */
    private static int loadShader(Context context, int type, int resourceId) {
        String code = readRawResource(context, resourceId);
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);

        // Get the compilation status.
        final int[] compileStatus = new int[1];
        // GL writes the status into element 0; 0 means GL_FALSE.
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        // If the compilation failed, delete the shader.
        if (compileStatus[0] == 0) {
            Timber.e("Error compiling shader: "+ GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }

        // This also catches glCreateShader returning 0, so a caller never receives a 0 handle.
        if (shader == 0) {
            throw new RuntimeException("Error creating shader.");
        }

        return shader;
    }

    /**
     * Converts a raw text file into a string.
     *
     * @param context    The calling context (to read the resource).
     * @param resourceId The resource ID to convert.
     * @return The context of the text file, or null in case of error.
     */
    private static String readRawResource(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips "\n" or "\r\n". Appending "\n" keeps each source line, including
            // preprocessor lines such as #version, on its own line. For example, "a\r\nb" becomes
            // "a\nb\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs and throws if OpenGL reports an error.
     */
    public static void checkGLError(String label) {
        int error;
        // glGetError returns one error flag per call; the first one found is logged and thrown.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Timber.e(label + ": glError " + error);
            throw new RuntimeException(label + ": glError " + error);
        }
    }

    /**
     * Gets the location of the given attribute within this program handle.
     *
     * @return Attribute location within the current program handle.
     */
    public int getAttribLocation(String label) {
        // GL returns -1 when the name is not an active attribute of this program, such as one the
        // shader compiler dropped as unused.
        return GLES20.glGetAttribLocation(program, label);
    }

    /**
     * Gets the location of the given uniform within this program handle.
     *
     * @return Uniform location within the current program handle.
     */
    public int getUniformLocation(String label) {
        // As with attributes, GL returns -1 when the name is not an active uniform.
        return GLES20.glGetUniformLocation(program, label);
    }

    /**
     * Deletes the shaders and the program and resets the handles.
     */
    public void release() {
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteProgram(program);
        this.program = 0;
        this.fragmentShader = 0;
        this.vertexShader = 0;
    }

    /**
     * Activates this GLSL program for further drawings.
     */
    public void useProgram() {
        // This must be the current program before its uniforms are set.
        GLES20.glUseProgram(this.program);
    }
}
