// Stand-in for the Cardboard SDK's (com.google.vrtoolkit.cardboard) Viewport, which no registry
// serves: the screen rectangle an eye draws to.
package com.google.vrtoolkit.cardboard;

public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;

    public void setViewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
