/*
 * Loads images over Volley. Asset URIs go to TextureFromURI, and other URIs are resolved against
 * the data provider and queued as an ImageRequest decoding to ARGB_8888. The image is fitted
 * inside the requested size unless NO_RESCALE is passed, and results and errors reach the caller's
 * listeners.
 */
package com.pelsatro.lib.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.pelsatro.lib.graphics.cardboard.TextureFromURI;

/**
 * Loads images over the data provider's Volley queue; "assets://" URIs are read from the app's
 * assets.
 */
public final class VolleyImageLoader implements IImageLoader {
    private final Context context;
    private final RequestQueue requestQueue;
    private final IDataProvider dataProvider;

    public VolleyImageLoader(Context context, RequestQueue requestQueue, IDataProvider dataProvider) {
        this.context = context;
        this.requestQueue = requestQueue;
        this.dataProvider = dataProvider;
    }

    @Override
    public void loadImage(String imageUri, Point minRequiredSize, Response.Listener<Bitmap> successListener,
                          Response.ErrorListener errorListener) {
        if (imageUri.startsWith("assets://")) {
            TextureFromURI.loadImageFromAsset(context, imageUri, successListener, errorListener);
            return;
        }
        // NO_RESCALE is compared by identity, so only that exact instance turns scaling off.
        // Volley reads 0 as no limit: a Point(512, 256) caps the decode at 512x256, while
        // NO_RESCALE keeps the full size.
        int width = minRequiredSize == NO_RESCALE ? 0 : minRequiredSize.x;
        int height = minRequiredSize == NO_RESCALE ? 0 : minRequiredSize.y;
        requestQueue.add(new ImageRequest(VolleyDataProvider.adjustUrlRelativePath(imageUri, dataProvider),
                successListener, width, height, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, errorListener));
    }

    @Override
    public void releaseImage(Bitmap bitmap) {
        // Recycles at once, so the caller must not draw this bitmap afterwards.
        bitmap.recycle();
    }
}
