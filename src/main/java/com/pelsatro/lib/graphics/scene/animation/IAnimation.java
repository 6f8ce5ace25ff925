/*
 * Declares one callback, onUpdate, taking no arguments and returning nothing.
 */
package com.pelsatro.lib.graphics.scene.animation;

public interface IAnimation {
    public void onUpdate();
}
