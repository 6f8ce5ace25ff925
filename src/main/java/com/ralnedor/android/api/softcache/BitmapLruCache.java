/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by string, with a byte budget of
 * one tenth of the app's memory class. Each entry is weighed by row bytes times height, so
 * eviction follows pixel memory rather than entry count. ImageLoader reads through getBitmap and
 * writes through putBitmap, which goes via putSafe, so null bitmaps are never stored and a cached
 * key is never overwritten.
 */
package com.ralnedor.android.api.softcache;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import javax.inject.Inject;

/**
 * Null-proof Bitmap LruCache
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    /**
     * Construct a new BitmapLruCache, using a tenth of the memory class
     */
    @Inject
    public BitmapLruCache(ActivityManager am) {
        // The memory class is in megabytes; for example 64 gives 64 * 1024 * 1024 / 10 = 6710886
        // bytes of budget.
        super((1024 * 1024 * am.getMemoryClass()) / 10);
    }

    private static int getSizeInBytes(Bitmap bitmap) {
        // For example, 100 rows of 400 bytes weigh 40000.
        return (bitmap == null) ? 0 : (bitmap.getRowBytes() * bitmap.getHeight());
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value == null ? 0 : getSizeInBytes(value);
    }


    public void putSafe(String key, Bitmap bmap) {
        // A key that is already cached keeps its first bitmap, because put is skipped rather than
        // replacing it.
        if (areBitmapFieldsNonNull(bmap) && get(key) == null) {
            put(key, bmap);
        }
    }


    public boolean has(String url) {

        // A null url counts as absent, and get is never called with it.
        boolean isForgetful = ((url == null) || (get(url) == null));

        return isForgetful == false;
    }


    private boolean areBitmapFieldsNonNull(Bitmap b) {

        if (b == null) {
            return false;
        }

        try {
            // These getters are called only to see whether they throw; a NullPointerException
            // makes putSafe reject the bitmap.
            b.getRowBytes();
            b.getHeight();

            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }


    public String getSizeAsString() {
        // Because sizeOf is overridden, both values are in bytes, not entry counts.
        int size = size();
        int maxSize = maxSize();
        String s = "size: " + size + " of " + maxSize;
        return s;
    }


    @Override public Bitmap getBitmap(String key) {
        return get(key);
    }


    @Override public void putBitmap(String key, Bitmap value) {
        putSafe(key, value);
    }

}
