/*
 * Creates each shader program class on first request and returns that same instance on later
 * requests, keyed by the requested class. Construction issues GL calls, so getProgram needs a
 * current GL context on the calling thread.
 */
package com.pelsatro.lib.graphics.material.programs;

import android.content.Context;

import java.util.HashMap;

/**
 * Creates and initializes OpenGL 2.0 shader programs.
 * Stores instances by classname to make them singletons.
 */
public final class GLProgramCache {
    private final Context context;
    public final HashMap<Class, BaseGLProgram> programs = new HashMap<>();

    public GLProgramCache(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked") /** We bypass generic constraint checking MANUALLY. */
    public final <T extends BaseGLProgram> T getProgram(Class<T> programClass) {
        BaseGLProgram ref = programs.get(programClass);
        // On a miss, the constructor is chosen by exact class match, so a subclass of a listed
        // program matches no branch.
        if (ref == null) {
            if (programClass == GLProgramMeshColor.class) {
                ref = new GLProgramMeshColor(context);
            } else if (programClass == GLProgramTex1.class) {
                ref = new GLProgramTex1(context);
            } else if (programClass == GLProgramTex1Light1.class) {
                ref = new GLProgramTex1Light1(context);
            } else if (programClass == GLProgramTexColor1.class) {
                ref = new GLProgramTexColor1(context);
            } else if (programClass == GLProgramUniformColor.class) {
                ref = new GLProgramUniformColor(context);
            } else if (programClass == GLProgramRampColor.class) {
                ref = new GLProgramRampColor(context);
            }
            programs.put(programClass, ref);
        }
        // An unlisted class is stored with a null value, so every call reads it back as a miss and
        // throws again.
        if (ref == null) {
            throw new RuntimeException("Unknown program class " + programClass.toString());
        }
        // The unchecked cast holds because each branch constructs exactly the class it compared
        // against.
        return (T)ref;
    }
}
