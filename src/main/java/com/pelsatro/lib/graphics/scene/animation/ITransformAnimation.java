/*
 * Declares one method, updateModelMatrix, which receives a float time step.
 */
package com.pelsatro.lib.graphics.scene.animation;

public interface ITransformAnimation {
    public void updateModelMatrix(float timeStep);
}
