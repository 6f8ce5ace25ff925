/*
 * Keeps the parsed images and finds one by id.
 */
package com.pelsatro.lib.graphics.scene.collada.model.image;

import android.text.TextUtils;

import java.util.ArrayList;

public final class ImageLibrary {
    public ArrayList<Image> images = new ArrayList<>();

    /**
     * Linear scan returning the first image whose id matches, or null; TextUtils.equals also
     * treats two null ids as equal.
     */
    public final Image getImageById(String id) {
        for (Image image : this.images) {
            if (TextUtils.equals(image.id, id)) {
                return image;
            }
        }
        return null;
    }
}
