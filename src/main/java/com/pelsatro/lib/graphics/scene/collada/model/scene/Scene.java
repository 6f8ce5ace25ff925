/*
 * Holds the visual scene url as a plain string.
 */
package com.pelsatro.lib.graphics.scene.collada.model.scene;

public final class Scene {
    public String visualSceneUrl;
}
