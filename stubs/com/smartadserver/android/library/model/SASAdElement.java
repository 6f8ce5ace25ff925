// Stand-in for the SmartAdServer SDK's ad element (com.smartadserver.android.library.model), an ad SDK
// that no registry serves: the size, in dip, of the ad a view loaded.
package com.smartadserver.android.library.model;

public class SASAdElement {
    private final int width;
    private final int height;

    public SASAdElement(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getPortraitWidth() {
        return width;
    }

    public int getPortraitHeight() {
        return height;
    }

    public int getLandscapeWidth() {
        return width;
    }

    public int getLandscapeHeight() {
        return height;
    }
}
