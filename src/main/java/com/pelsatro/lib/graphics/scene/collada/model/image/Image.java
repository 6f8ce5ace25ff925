/*
 * Pairs an image id with the path used to load its texture.
 */
package com.pelsatro.lib.graphics.scene.collada.model.image;

public final class Image {
    public String id;
    public String path;
}
