/*
 * Loads an image through an IImageLoader and turns it into an OpenGL texture, putting off the GPU
 * upload until a texture handle exists. The state goes from IDLE to LOADING in beginLoad and to
 * LOADED in onResponse, which converts the bitmap to ARGB_8888, records its size and either
 * uploads it at once or parks it in pendingBitmap. bind creates the handle on first use, starts a
 * load if none has begun and uploads any parked bitmap before binding. Uploaded bitmaps are handed
 * back to the loader for release.
 */
package com.pelsatro.lib.graphics.cardboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelsatro.lib.data.IImageLoader;
import com.pelsatro.lib.graphics.asset.AssetStreams;

import java.io.InputStream;

public final class TextureFromURI extends Texture implements Response.ErrorListener, Response.Listener {
    static final class LoadState {
        public static final int IDLE = 1;
        public static final int LOADING = 2;
        public static final int LOADED = 3;
    }

    private final IImageLoader imageLoader;
    private final String uri;
    public Bitmap pendingBitmap;
    private int loadState;
    private Runnable loadCallback;

    /**
     * The default loader reads the URI synchronously through AssetStreams and frees bitmaps with
     * Bitmap.recycle.
     */
    public TextureFromURI(Context context, String uri) {
        this(new IImageLoader() {
            @Override
            public final void loadImage(String uri, Point scaleToDimensions,
                                        Response.Listener<Bitmap> listener, Response.ErrorListener error) {
                TextureFromURI.loadImageFromAsset(context, uri, listener, error);
            }

            @Override
            public final void releaseImage(Bitmap bitmap) {
                bitmap.recycle();
            }
        }, uri);
    }

    public TextureFromURI(IImageLoader imageLoader, String uri) {
        this.pendingBitmap = null;
        this.loadState = LoadState.IDLE;
        this.loadCallback = null;
        this.uri = uri;
        this.imageLoader = imageLoader;
    }

    /**
     * Calls listener or error on the caller's thread before returning: a missing stream reports an
     * error with a null VolleyError, an undecodable stream throws, and otherwise the stream is
     * closed before the bitmap is delivered.
     */
    public static void loadImageFromAsset(Context context, String uri,
                                             Response.Listener<Bitmap> listener, Response.ErrorListener error) {
        Uri uriParsed =  Uri.parse(uri);
        InputStream inputStream = AssetStreams.openStream(context, uriParsed);
        if(inputStream == null) {
            error.onErrorResponse(null);
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if(bitmap == null) {
            throw new RuntimeException("Failed to parse texture from asset at URI " + uriParsed.toString());
        }

        AssetStreams.closeStream(uriParsed, inputStream);

        listener.onResponse(bitmap);
    }

    /**
     * Only a call made while IDLE starts a load, so repeated calls never issue duplicate requests;
     * each call does replace the stored callback, so only the latest one runs when the response
     * arrives.
     */
    @Override
    public final void beginLoad(final Runnable callback) {
        this.loadCallback = callback;
        if (loadState == LoadState.IDLE) {
            this.loadState = LoadState.LOADING;
            this.imageLoader.loadImage(this.uri, IImageLoader.NO_RESCALE, this, this);
        }
    }

    @Override
    public final boolean isLoaded() {
        return loadState == LoadState.LOADED;
    }

    /**
     * loadState stays LOADING, so later beginLoad or bind calls start no new load and isLoaded
     * stays false.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        // message is built but not logged
        StringBuilder builder = new StringBuilder();
        builder.append("Failed to load image ");
        builder.append(this.uri);
    }

    @Override
    public final void onResponse(Object object) {
        Bitmap bitmap = (Bitmap) object;
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            // convert loaded bitmap to GLES-compatible RGBA
            Bitmap reconfigured = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            imageLoader.releaseImage(bitmap);
            new StringBuilder().append("Reconfigured bitmap to config=").append(reconfigured.getConfig());
            bitmap = reconfigured;
        }
        sizeInPixels.set(bitmap.getWidth(), bitmap.getHeight());
        // Without a handle there is no GL texture to fill yet, so the bitmap waits for bind to
        // create one and upload it.
        if (hasHandle()) {
            uploadBitmap(bitmap);
        } else {
            pendingBitmap = bitmap;
        }
        loadState = LoadState.LOADED;
        // Cleared after running so the callback fires at most once per load.
        if(loadCallback != null) {
            loadCallback.run();
            loadCallback = null;
        }
    }

    /**
     * The bitmap is released after the upload, so callers must not use it afterwards.
     */
    private void uploadBitmap(Bitmap bitmap) {
        this.sizeInPixels.set(bitmap.getWidth(), bitmap.getHeight());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.handle);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, 10241, 9728);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, 10240, 9729);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        this.imageLoader.releaseImage(bitmap);
    }

    @Override
    public final void bind() {
        if(!hasHandle()) {
            createTexture();
        }
        // With the default asset loader the whole load finishes inside this call, and since the
        // handle was just created, onResponse uploads the bitmap at once instead of parking it.
        if(this.loadState == LoadState.IDLE) {
            beginLoad(null);
        }
        if(this.pendingBitmap != null) {
            uploadBitmap(this.pendingBitmap);
            this.pendingBitmap = null;
        }
        GLES20.glBindTexture(this.target, this.handle);
    }
}
