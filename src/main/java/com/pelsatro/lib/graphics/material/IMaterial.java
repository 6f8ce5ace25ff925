package com.pelsatro.lib.graphics.material;

/**
 * Root type for materials, so every kind can be released the same way.
 */
public interface IMaterial {
    /**
     * Frees any allocated resources.
     */
    public void release();
}
