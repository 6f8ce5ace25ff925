package com.pelsatro.lib.data;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.android.volley.Response;

/**
 * Interface for loading and releasing images.
 */
public interface IImageLoader {

    /**
     * Pass as the size to 'loadImage' if the image is not to be resized.
     */
    public static final Point NO_RESCALE = null;

    /**
     * Loads the image at the given URI.
     *
     * @param imageUri                   Location of the image to load.
     * @param minRequiredSize            Requested image size, or NO_RESCALE.
     * @param successListener            To be called with the resulting Bitmap.
     * @param errorListener              To be called if the image could not be loaded.
     */
    void loadImage(
            String imageUri,
            Point minRequiredSize,
            Response.Listener<Bitmap> successListener,
            Response.ErrorListener errorListener);

    /**
     * Counterpart of loadImage for a Bitmap it delivered. NO_RESCALE is plain null, so any null
     * size means no rescaling.
     */
    void releaseImage(Bitmap bitmap);
}
